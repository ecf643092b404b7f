/*
 * Exercises MainActivity: its web view, the page bridge, the tab bar, the user centre fragment,
 * back handling, full screen video, restart intents and the update check on start. Most tests
 * build the activity through start and then act on the shadows of its web view, its WebViewClient
 * and its WebChromeClient directly, since Robolectric loads no real pages. Work the activity posts
 * is flushed by idling the main looper, or by waitFor when replies come from the test server.
 * StubServer's state is static, so a test that changes it puts it back in a finally.
 */
package com.evrovan.haha.sogouhaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrovan.haha.sogouhaha.login.LoginManager;
import com.evrovan.haha.sogouhaha.webview.PageJsBridge;
import com.evrovan.stubs.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;


public class MainActivityTest extends TestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String loaded(MainActivity main) {
        return shadowOf(main.webView).getLastLoadedUrl();
    }

    private static View tab(MainActivity main, int index) {
        // Child 0 of navTabBar is the title TextView and child 1 the row of tabs. Indexes 0 to 3
        // of that row load pages, and index 4 opens the user centre.
        return ((ViewGroup) main.navTabBar.getChildAt(1)).getChildAt(index);
    }

    private static PageJsBridge bridge(MainActivity main) {
        // The bridge the activity registered under HahaJsBridge, called directly as page script
        // would.
        return (PageJsBridge) shadowOf(main.webView).getJavascriptInterface("HahaJsBridge");
    }

    @Test
    public void homePageLoadsWithItsProgressBar() {
        MainActivity main = start();
        assertEquals("http://m.funsite.example", loaded(main));
        assertNull(main.getActionBar());
        WebChromeClient chrome = shadowOf(main.webView).getWebChromeClient();
        // Progress 40 shows the bar at 40, and 100 hides it.
        chrome.onProgressChanged(main.webView, 40);
        assertEquals(View.VISIBLE, main.progressBar.getVisibility());
        assertEquals(40, main.progressBar.getProgress());
        chrome.onProgressChanged(main.webView, 100);
        assertEquals(View.GONE, main.progressBar.getVisibility());
    }

    @Test
    public void overlayShowsOnAFailedPageAndItsRetryReloads() {
        MainActivity main = start();
        // Finishing the first page hides the overlay; the hiding happens asynchronously, hence the
        // wait.
        shadowOf(main.webView).getWebViewClient().onPageFinished(main.webView, "http://m.funsite.example");
        waitFor("overlay hidden", () -> main.overlayLayout.getVisibility() == View.GONE);

        // A main-frame error on any later url shows the overlay again, and its clickable layout
        // reloads once.
        failLoad(main.webView, "http://m.funsite.example/hot/");
        assertEquals(View.VISIBLE, main.overlayLayout.getVisibility());
        main.findViewById(R.id.clickable_layout).performClick();
        assertEquals(1, shadowOf(main.webView).getReloadInvocations());
        shadowOf(main.webView).getWebViewClient().onPageFinished(main.webView, "http://m.funsite.example/hot/");
        waitFor("overlay hidden after retry", () -> main.overlayLayout.getVisibility() == View.GONE);
    }

    @Test
    public void tabsLoadTheirUrlsAndRecordTheClick() {
        MainActivity main = start();
        // Expected urls in tab order: tab i must load urls[i].
        String[] urls = {"http://m.funsite.example/hot/", "http://m.funsite.example/video/",
                "http://m.funsite.example/xiaodian/", "http://m.funsite.example/message/"};
        for (int i = 0; i < urls.length; i++) {
            tab(main, i).performClick();
            assertEquals(urls[i], loaded(main));
        }
        // Clicks are reported to the pingback server asynchronously. After four tab clicks at
        // least four tabClick pingbacks arrive, and one of them has tabName msg.
        waitFor("tab clicks", () -> StubServer.pingback.received().stream()
                .filter(p -> "tabClick".equals(p.get("event"))).count() >= 4);
        assertTrue(StubServer.pingback.received().stream()
                .anyMatch(p -> "tabClick".equals(p.get("event")) && "msg".equals(p.get("tabName"))));
        // The same event name is also recorded in MobclickAgent.events.
        assertTrue(com.umeng.analytics.MobclickAgent.events.contains("tabClick"));
    }

    @Test
    public void myTabShowsTheUserCentreAndBackOrCloseHidesIt() {
        MainActivity main = start();
        tab(main, 4).performClick();
        // Fragment transactions run later on the main looper, so idle commits them before the
        // fragment lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        // While the user centre shows, back removes the fragment and does not finish the activity.
        main.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        assertFalse(main.isFinishing());

        tab(main, 4).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_close).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    @Test
    public void pageBridgeSetsTheTitleAndOpensScreens() throws Exception {
        MainActivity main = start();
        // showButtons with a title puts it into the title view, and "NONE" hides the whole bar.
        // Both take effect only after the looper idles.
        bridge(main).showButtons("Hot jokes");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Hot jokes", ((TextView) main.navTabBar.getChildAt(0)).getText().toString());
        bridge(main).showButtons("NONE");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.navTabBar.getVisibility());

        bridge(main).login(1);
        bridge(main).showJokeDetail("http://m.funsite.example/joke/7.html");
        bridge(main).showImage("http://m.funsite.example/image/64x64.png");
        bridge(main).share("title", "desc", "http://m.funsite.example/joke/7.html");
        // getNextStartedActivity hands back the newest intent first, so the three starts come out
        // in reverse order of the bridge calls: image, details, then login.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ImageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(DetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("login_type", 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With a user logged in, login(0) logs out and reloads the page once, instead of starting
        // the login screen.
        AppBaseTest.logIn("13800000000");
        bridge(main).login(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertEquals(1, shadowOf(main.webView).getReloadInvocations());
        // The bridge also reports version code 1, that it runs in the native client, and the ssuv
        // from the application's config.
        assertEquals(1, bridge(main).getVersionCode());
        assertTrue(bridge(main).isNativeClient());
        assertEquals(HahaApplication.getAppConfig().ssuv, bridge(main).getSsuv());
    }

    @Test
    public void fullScreenVideoHidesTheBarsAndRestoresThem() {
        MainActivity main = start();
        WebChromeClient chrome = shadowOf(main.webView).getWebChromeClient();
        // Showing a custom view hides the bars and lets the sensor set the orientation; hiding it
        // shows the tab bar again and locks portrait. The callback passed in does nothing.
        chrome.onShowCustomView(new FrameLayout(main), () -> { });
        assertEquals(View.INVISIBLE, main.navTabBar.getVisibility());
        assertEquals(View.INVISIBLE, main.hideableView.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, main.getRequestedOrientation());
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, main.navTabBar.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }

    @Test
    public void backGoesBackThenAsksBeforeExiting() {
        MainActivity main = start();
        tab(main, 0).performClick();
        // With two history entries the web view can go back, so back calls goBack once instead of
        // asking to exit.
        shadowOf(main.webView).pushEntryToHistory("http://m.funsite.example");
        shadowOf(main.webView).pushEntryToHistory("http://m.funsite.example/hot/");
        main.onBackPressed();
        assertEquals(1, shadowOf(main.webView).getGoBackInvocations());

        // A new activity has no history, so back opens the exit dialog: cancel keeps the activity,
        // confirm finishes it.
        MainActivity fresh = start();
        fresh.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertFalse(fresh.isFinishing());
        fresh.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void notificationStartOrIntentLoadsItsUrl() {
        Intent intent = new Intent(app, MainActivity.class).putExtra("from", "notification")
                .putExtra("url", "http://m.funsite.example/joke/9.html");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals("http://m.funsite.example/joke/9.html", loaded(controller.get()));
        // newIntent hands a second intent to the running activity, and the activity loads that
        // intent's url in the same web view.
        controller.newIntent(new Intent(intent).putExtra("url", "http://m.funsite.example/joke/10.html"));
        assertEquals("http://m.funsite.example/joke/10.html", loaded(controller.get()));
    }

    @Test
    public void startOnWifiRunsTheAutoUpdateCheck() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected wifi network, the condition under which start runs the
        // automatic update check.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A latest version of 3 on the server, against the version 1 the bridge reports, makes the
        // check start UpdateActivity with ShowType.UPDATE. The finally puts back 1 because
        // StubServer's state outlives the test.
        StubServer.app.latestVersionCode = 3;
        try {
            start();
            waitFor("update screen", () -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(UpdateActivity.ShowType.UPDATE.ordinal(),
                    shadowOf(app).getNextStartedActivity().getIntExtra("show_type", -1));
        } finally {
            StubServer.app.latestVersionCode = 1;
        }
    }
}
