/*
 * Drives the login, details, titled page and share screens under Robolectric, with the servers
 * that TestSupport starts, and checks what each screen starts, shows or stores. The helper next
 * takes the intent a screen has just started, checks its target class and brings that activity up,
 * so a test can follow a chain of screens. openLogin and openDetails build the first screen of
 * each chain. Share tests use shareWith to open the dialog through the details page's bridge and
 * tap one button, and install to register the packages the share targets look for. Tests reset
 * static state they change themselves, such as Tencent.answer and the toast record.
 */
package com.evrovan.haha.sogouhaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.evrovan.haha.sogouhaha.login.LoginManager;
import com.evrovan.haha.sogouhaha.wxapi.WXEntryActivity;
import com.evrovan.passportsdk.activity.QQAssistActivity;
import com.evrovan.passportsdk.activity.QQShareAssistActivity;
import com.evrovan.passportsdk.activity.WeiboShareAssistActivity;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.view.PassportTextViewWithClean;
import com.evrovan.haha.sogouhaha.webview.JsBridge;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AppScreensTest extends TestSupport {

    /**
     * Read when JUnit builds the test instance, which it does once for each test, so this is the
     * application of the test that runs.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes and returns the newest started intent, so each call
        // consumes one. If nothing was started it returns null, and getComponent then throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create to resume and makes it visible, so its views can
        // be found and clicked.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private LoginActivity openLogin(int type) {
        // As the tests below check, login_type 0 leads to the passport LoginActivity and 1 leads
        // to QQAssistActivity.
        Intent intent = new Intent(app, LoginActivity.class).putExtra("login_type", type);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void accountLoginOnThePassportScreenStoresTheUserAndClosesBothScreens() {
        LoginActivity login = openLogin(0);
        com.evrovan.passportsdk.activity.LoginActivity passport =
                next(login, com.evrovan.passportsdk.activity.LoginActivity.class);
        ((PassportTextViewWithClean) passport.findViewById(ResourceUtil.getId(passport,
                "passport_activity_login_account_et"))).setEditString("13800000000");
        ((PassportTextViewWithClean) passport.findViewById(ResourceUtil.getId(passport,
                "passport_activity_login_psw_et"))).setEditString("secret123");
        passport.findViewById(ResourceUtil.getId(passport, "passport_activity_login_login_btn")).performClick();
        // The login answer arrives asynchronously, so waitFor runs the main looper until
        // LoginManager reports a user.
        waitFor("login", () -> LoginManager.getInstance().isLoggedIn());
        // The stored app uid is the account typed on the passport screen.
        assertEquals("13800000000", LoginManager.getInstance().getAppUid());
        assertTrue(login.isFinishing());
        assertTrue(passport.isFinishing());
    }

    @Test
    public void loginTypeOneLogsInWithQq() {
        LoginActivity login = openLogin(1);
        next(login, QQAssistActivity.class);
        waitFor("qq login", () -> LoginManager.getInstance().isLoggedIn());
        assertTrue(LoginManager.getInstance().getAppUid().endsWith("@qq.passport.example"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancelledLoginsShowAuthFailAndClose() {
        LoginActivity login = openLogin(0);
        // Backing out of the passport screen counts as a cancelled login: the auth_fail toast
        // shows and the first screen finishes.
        next(login, com.evrovan.passportsdk.activity.LoginActivity.class).onBackPressed();
        assertEquals(app.getString(R.string.auth_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());

        // Clears the first toast, so the check at the end sees only what the QQ cancel showed.
        ShadowToast.reset();
        // Tencent.answer is static and is not in TestSupport's reset list, so the finally puts
        // COMPLETE back for the tests that follow.
        Tencent.answer = Tencent.CANCEL;
        try {
            LoginActivity qq = openLogin(1);
            next(qq, QQAssistActivity.class);
            // The cancel is delivered asynchronously, so the test waits for the login screen to
            // finish before it checks the toast.
            waitFor("qq cancel", qq::isFinishing);
        } finally {
            Tencent.answer = Tencent.COMPLETE;
        }
        assertEquals(app.getString(R.string.auth_fail), ShadowToast.getTextOfLatestToast());
        // Neither cancelled attempt left a user logged in.
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    private DetailsActivity openDetails() {
        Intent intent = new Intent(app, DetailsActivity.class).putExtra("url", "http://m.funsite.example/joke/1.html");
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private static JsBridge bridge(DetailsActivity details) {
        // The object the details page registered under HahaJsBridge; the tests call its methods
        // directly, as page script would.
        return (JsBridge) shadowOf(details.webView).getJavascriptInterface("HahaJsBridge");
    }

    @Test
    public void detailsPageLoadsAndItsBridgeOpensWhatItNames() {
        DetailsActivity details = openDetails();
        assertEquals("http://m.funsite.example/joke/1.html", shadowOf(details.webView).getLastLoadedUrl());
        // The header stays hidden while the page loads normally. failLoad then reports a host
        // lookup error for the main frame, which shows the header.
        assertEquals(View.GONE, details.headerLayout.getVisibility());
        failLoad(details.webView, "http://m.funsite.example/joke/1.html");
        assertEquals(View.VISIBLE, details.headerLayout.getVisibility());

        bridge(details).login(0);
        // Bridge calls finish asynchronously, so each step waits until an intent is queued.
        // getNextStartedActivity then consumes that intent, so the next wait sees only the
        // following one.
        waitFor("login screen", () -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(0, shadowOf(details).getNextStartedActivity().getIntExtra("login_type", -1));
        bridge(details).showJokeDetail("http://m.funsite.example/joke/2.html");
        waitFor("details", () -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals("http://m.funsite.example/joke/2.html", shadowOf(details).getNextStartedActivity().getStringExtra("url"));
        bridge(details).showImage("http://m.funsite.example/image/64x64.png");
        waitFor("image", () -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(ImageActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        bridge(details).share("title", "desc", "http://m.funsite.example/joke/1.html");
        // share opens a dialog instead of starting a screen, so the test waits for the latest
        // dialog to be showing.
        waitFor("share dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        details.findViewById(R.id.retry_button).performClick();
        // Exactly one reload: the retry button made it, and nothing earlier reloaded the page.
        assertEquals(1, shadowOf(details.webView).getReloadInvocations());
        bridge(details).killJokeDetail();
        waitFor("closed", details::isFinishing);
    }

    @Test
    public void titledPageShowsItsTitleAndUrlAndBackCloses() {
        // The title extra is what the title bar shows, and the url extra is what the web view
        // loads.
        Intent intent = new Intent(app, HahaHtmlActivity.class).putExtra("from", "privacy_policy")
                .putExtra("url", "https://login.portal.example/static/privatePolicy.html")
                .putExtra("title", app.getString(R.string.privacy_item_title));
        HahaHtmlActivity page = Robolectric.buildActivity(HahaHtmlActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.privacy_item_title),
                ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        assertEquals("https://login.portal.example/static/privatePolicy.html", shadowOf(page.webView).getLastLoadedUrl());
        page.findViewById(R.id.back_button).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Opens the share dialog from the details page's bridge and taps the button.
     */
    private DetailsActivity shareWith(int button) {
        // Each call builds a new details screen. getLatestDialog is the dialog that share just
        // opened, and the tap goes to the button with the given id inside it.
        DetailsActivity details = openDetails();
        bridge(details).share("title", "desc", "http://m.funsite.example/joke/1.html");
        waitFor("share dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return details;
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // After installPackage, the package manager reports the package as present. Without it the
        // share buttons report the app as missing, as qqWithoutItsAppCopyLinkAndCancel shows.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void assertShared() {
        // The success toast comes after the share's callback, so it is polled for, not read once.
        waitFor("share toast", () -> app.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareDialogSharesToWeChatQqAndWeibo() {
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        // The wx and pyq buttons start their activity from the application context. The intent is
        // therefore read from the application's shadow, and setting up WXEntryActivity with it
        // delivers the share result.
        for (int button : new int[]{R.id.wx, R.id.pyq}) {
            ShadowToast.reset();
            shareWith(button);
            waitFor("wechat", () -> shadowOf(app).peekNextStartedActivity() != null);
            Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            assertShared();
        }
        // The qq and qzone buttons start QQShareAssistActivity from the details screen, and
        // bringing it up completes the share.
        for (int button : new int[]{R.id.qq, R.id.qzone}) {
            ShadowToast.reset();
            next(shareWith(button), QQShareAssistActivity.class);
            assertShared();
        }
        ShadowToast.reset();
        DetailsActivity details = shareWith(R.id.weibo);
        // The weibo start is asynchronous, so the test waits for the intent before next consumes
        // it.
        waitFor("weibo", () -> shadowOf(details).peekNextStartedActivity() != null);
        next(details, WeiboShareAssistActivity.class);
        assertShared();
    }

    @Test
    public void qqWithoutItsAppCopyLinkAndCancel() {
        // No package is installed in this test, so the qq button shows the not-installed toast
        // with "QQ" formatted in and closes the dialog.
        shareWith(R.id.qq);
        assertEquals(String.format(app.getString(R.string.app_not_install_for_share), "QQ"),
                ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The link button copies the page's url extra to the clipboard and shows the copy toast.
        shareWith(R.id.link);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://m.funsite.example/joke/1.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.toast_copy_link_success), ShadowToast.getTextOfLatestToast());

        // R.id.cancle only closes the dialog.
        shareWith(R.id.cancle);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
