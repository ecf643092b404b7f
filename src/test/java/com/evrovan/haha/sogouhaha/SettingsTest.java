/*
 * Checks SettingActivity: its automatic update switch stored in AppPrefs, the items that open the
 * about, agreement, privacy and update screens, and the logout item. Each test opens a new
 * settings screen; state comes from AppPrefs and LoginManager, which TestSupport clears after
 * every test.
 */
package com.evrovan.haha.sogouhaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.evrovan.haha.sogouhaha.login.LoginManager;
import com.evrovan.haha.sogouhaha.util.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends TestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void autoCheckSwitchIsKeptInAppPrefs() {
        SettingActivity settings = open();
        // With fresh prefs the switch starts on; each click toggles it, and the new value is
        // written at once.
        assertTrue(AppPrefs.getInstance().isAutoCheckUpdateOnWifi());
        settings.findViewById(R.id.auto_check_item).performClick();
        assertFalse(AppPrefs.getInstance().isAutoCheckUpdateOnWifi());
        settings.findViewById(R.id.auto_check_item).performClick();
        assertTrue(AppPrefs.getInstance().isAutoCheckUpdateOnWifi());
    }

    @Test
    public void itemsOpenTheirScreensAndCheckUpdateRunsTheManualCheck() {
        SettingActivity settings = open();
        settings.findViewById(R.id.about_item).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.service_item).performClick();
        // The service and privacy items both open the titled page, told apart only by their from
        // extra.
        assertEquals("service_agreement", shadowOf(settings).getNextStartedActivity().getStringExtra("from"));
        settings.findViewById(R.id.privacy_item).performClick();
        assertEquals("privacy_policy", shadowOf(settings).getNextStartedActivity().getStringExtra("from"));

        // The manual check starts UpdateActivity from the application context, so the intent is
        // read from the application's shadow. With the server's latest version at its usual value,
        // the screen shows NOUPDATE.
        settings.findViewById(R.id.check_update_item).performClick();
        waitFor("update screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateActivity.ShowType.NOUPDATE.ordinal(), shown.getIntExtra("show_type", -1));
    }

    @Test
    public void logoutShowsOnlyWhenLoggedInAndLogsOut() throws Exception {
        // The logout item is hidden when nobody is logged in; a screen opened after logIn shows
        // it.
        assertEquals(View.GONE, open().findViewById(R.id.log_out_item).getVisibility());
        AppBaseTest.logIn("13800000000");
        SettingActivity settings = open();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.log_out_item).getVisibility());
        settings.findViewById(R.id.log_out_item).performClick();
        assertFalse(LoginManager.getInstance().isLoggedIn());
        // Logging out clears the user and closes the settings screen.
        assertTrue(settings.isFinishing());
    }
}
