/*
 * Drives the self-update check, the feedback page and the about screen under Robolectric. The
 * check helper calls the UpdateChecker singleton, waits until it starts a screen and builds
 * UpdateActivity from that intent, so each test sees the screen the checker chose. StubServer.app
 * is shared by every later test, so the update tests change its version or outage fields and put
 * them back in finally blocks.
 */
package com.evrovan.haha.sogouhaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrovan.haha.sogouhaha.update.CheckSelfUpdateItem;
import com.evrovan.haha.sogouhaha.update.UpdateChecker;
import com.evrovan.haha.sogouhaha.update.UpdateUtils;
import com.evrovan.stubs.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class UpdateAndInfoScreensTest extends TestSupport {

    /**
     * Started activities are read from this application's shadow, because UpdateChecker is given
     * the application context and not an activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the check as the start (auto) or the settings (manual) do, and opens the screen it
     * asked for.
     */
    private UpdateActivity check(boolean auto) {
        UpdateChecker.getInstance(app).checkUpdate(auto);
        // waitFor polls until the checker has started a screen, so the helper works whether the
        // answer arrives at once or later.
        waitFor("update screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() runs create, start and resume, so the returned screen already shows what the
        // intent carried.
        return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
    }

    private static String text(UpdateActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionOpensTheUpdateScreenAndUpdateNowDownloadsAndInstalls() {
        // Raising latestVersionCode above the 1 restored in finally makes the server offer version
        // 1.5.
        StubServer.app.latestVersionCode = 5;
        StubServer.app.latestVersion = "1.5";
        StubServer.app.changelog = "faster jokes";
        try {
            UpdateActivity screen = check(true);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.update_layout).getVisibility());
            assertTrue(text(screen, R.id.update_version).endsWith("[Version 1.5]"));
            assertEquals("faster jokes", text(screen, R.id.update_description));

            // The count is taken first so the later checks compare against this test's own
            // downloads, not an absolute number.
            int downloads = StubServer.app.apkDownloads;
            screen.findViewById(R.id.update_now_button).performClick();
            // Update now closes the screen at once, and the download and the installer follow
            // after it, hence the second waitFor.
            assertTrue(screen.isFinishing());
            waitFor("installer", () -> shadowOf(app).peekNextStartedActivity() != null);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            CheckSelfUpdateItem item = screen.updateItem;
            // The APK must sit at the path UpdateUtils derives from the screen's update item; the
            // second check below reuses that file.
            assertTrue(new File(UpdateUtils.getDownloadPath(item)).isFile());
            assertEquals(downloads + 1, StubServer.app.apkDownloads);

            // A manual check for the same version starts the installer again while the download
            // count stays at downloads + 1, so the APK already on disk is used.
            UpdateActivity again = check(false);
            again.findViewById(R.id.update_now_button).performClick();
            assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
            assertEquals(downloads + 1, StubServer.app.apkDownloads);

            // Later closes the screen and starts nothing, so no installer intent is queued.
            UpdateActivity later = check(true);
            later.findViewById(R.id.later_button).performClick();
            assertTrue(later.isFinishing());
            assertEquals(null, shadowOf(app).peekNextStartedActivity());
        } finally {
            StubServer.app.latestVersionCode = 1;
        }
    }

    @Test
    public void manualCheckShowsNoUpdateOrCheckFailed() {
        UpdateActivity none = check(false);
        assertEquals(app.getString(R.string.no_update_title), text(none, R.id.title_text));
        // With updateServerDown set the manual check shows check_fail_title; retry closes this
        // screen, and the flag is cleared in finally.
        StubServer.app.updateServerDown = true;
        try {
            UpdateActivity failed = check(false);
            assertEquals(app.getString(R.string.check_fail_title), text(failed, R.id.title_text));
            failed.findViewById(R.id.retry_button).performClick();
            assertTrue(failed.isFinishing());
        } finally {
            StubServer.app.updateServerDown = false;
        }
    }

    @Test
    public void feedbackPageLoadsAndRetryReloadsIt() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The page loads on creation, and retry calls reload on the same WebView, so the reload
        // count is exactly 1.
        assertEquals(FeedbackActivity.FEEDBACK_URL, shadowOf(screen.webView).getLastLoadedUrl());
        screen.findViewById(R.id.retry_button).performClick();
        assertEquals(1, shadowOf(screen.webView).getReloadInvocations());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The shown text is the version_prefix string followed by the version name 1.0.
        assertEquals(app.getString(R.string.version_prefix) + "1.0",
                ((TextView) screen.findViewById(R.id.version_text)).getText().toString());
    }
}
