/*
 * Support shared by the screen tests. Before each test it starts the test servers. waitFor runs
 * the main looper together with real time until asynchronous work shows a result. failLoad reports
 * a main-frame load error to a web view's client. After each test, reflection clears the static
 * fields of the listed classes, so objects held from one test's application do not carry into the
 * next.
 */
package com.evrovan.haha.sogouhaha;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the stand-in servers, waiting for work on other threads, and forgetting
 * the singletons of a test's application after it, so that the next test's application makes them
 * anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

    /**
     * Fully qualified class names. Class.forName loads each one, and if any of them cannot be
     * found the reset throws after every test.
     */
    private static final String[] SINGLETONS = {
            "com.evrovan.haha.sogouhaha.HahaApplication",
            "com.evrovan.haha.sogouhaha.util.AppPrefs",
            "com.evrovan.haha.sogouhaha.util.VolleyManager",
            "com.evrovan.haha.sogouhaha.login.LoginManager",
            "com.evrovan.haha.sogouhaha.stats.Analytics",
            "com.evrovan.haha.sogouhaha.update.UpdateChecker",
            "com.evrovan.pingbacktool.Pingback",
            "com.evrovan.pingbacktool.db.RetryDbHelper",
            "com.evrovan.plus.SogouPlus",
            "com.evrovan.plus.core.SessionTracker",
            "com.evrovan.plus.core.ReportDispatcher",
            "com.evrovan.plus.core.HttpRequester",
            "com.evrovan.plus.util.DeviceHelper",
            "com.evrovan.passportsdk.LoginManagerFactory",
            "com.evrovan.passportsdk.LoginDelegate",
            "com.evrovan.passportsdk.PassportLoginManager",
            "com.evrovan.passportsdk.QQLoginManager",
            "com.evrovan.passportsdk.WeiboLoginManager",
            "com.evrovan.passportsdk.WeiXinLoginManager",
            "com.evrovan.passportsdk.FacebookLoginManager",
            "com.evrovan.passportsdk.HuaweiLoginManager",
            "com.evrovan.passportsdk.RegistManager",
            "com.evrovan.passportsdk.FindPasswordManager",
            "com.evrovan.passportsdk.SsoAccountStore",
            "com.evrovan.passportsdk.prefs.UserInfoPreferences",
            "com.evrovan.passportsdk.prefs.SharePrefs",
            "com.evrovan.passportsdk.prefs.UploadConfigPrefs",
            "com.evrovan.passportsdk.log.LogManager",
            "com.evrovan.passportsdk.share.ShareManagerFactory",
            "com.evrovan.passportsdk.share.manager.QQShareManager",
            "com.evrovan.passportsdk.share.manager.WeChatShareManager",
            "com.evrovan.passportsdk.share.manager.WeiboShareManager",
            "com.evrovan.passportsdk.share.manager.FacebookShareManager",
            "com.evrovan.passportsdk.activity.LoginActivity",
            "com.evrovan.passportsdk.activity.QQAssistActivity",
            "com.evrovan.passportsdk.activity.SogouAssistActivity",
            "com.evrovan.passportsdk.activity.QQShareAssistActivity",
            "com.evrovan.passportsdk.activity.WeiboShareAssistActivity",
    };

    @Before
    public void startServers() {
        try {
            // Called before every test. The checked exception from start is wrapped, so the test
            // fails before its body runs.
            StubServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, its clock going on as time does, until the condition holds; fails
     * after ten seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, 10000 ms from now. If the condition already holds, the
        // loop never runs and only the final idle happens.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // idleFor advances the looper's clock by 20 ms and runs whatever falls due, including
            // delayed posts. The sleep gives server and network threads real time to reply, and
            // their answers are then posted to the looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // After the condition holds, one more idle runs the work already posted, so the assertions
        // that follow see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tells the web view's client that its page at url failed to load.
     */
    public static void failLoad(WebView webView, final String url) {
        // A request for url that counts as a main-frame GET with no redirect or gesture; its
        // headers are null.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
        // Calls the client's onReceivedError directly with ERROR_HOST_LOOKUP, so no network is
        // involved. The activities react as they would to a failed load.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request, new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "no host";
            }
        });
    }

    /**
     * Each test gets a new application; the libraries' singletons are made anew from it. Static
     * references (and SogouPlus's initialized flag) are cleared, constants and enums stay.
     */
    @After
    public void resetSingletons() {
        try {
            for (String name : SINGLETONS) {
                // getDeclaredFields lists only the class's own fields, so fields inherited from a
                // superclass are not cleared.
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // Instance fields, final fields such as constants, and enum-typed fields are
                    // left as they are.
                    if (!Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.getType().isEnum()) {
                        continue;
                    }
                    // Needed because the singleton fields are usually private.
                    field.setAccessible(true);
                    if (!field.getType().isPrimitive()) {
                        // Object fields are set to null, so each singleton is built anew from the
                        // next test's application. Primitive fields other than booleans keep their
                        // values; a static int counter, for example, carries over.
                        field.set(null, null);
                    } else if (field.getType() == boolean.class && !field.getName().equals("collectExceptionEnabled")) {
                        // Booleans go back to false, except collectExceptionEnabled, which keeps
                        // its value.
                        field.set(null, false);
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure, whether a missing class or a field that cannot be set, fails
            // the test run.
            throw new IllegalStateException(e);
        }
    }
}
