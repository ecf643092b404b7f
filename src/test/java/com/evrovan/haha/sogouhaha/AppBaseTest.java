package com.evrovan.haha.sogouhaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.haha.sogouhaha.login.LoginManager2;
import com.evrovan.haha.sogouhaha.webview.HahaWebView;
import com.evrovan.haha.sogouhaha.webview.WebViewFullscreenCallback;
import com.evrovan.haha.sogouhaha.widgets.NavTab;
import com.evrovan.haha.sogouhaha.widgets.NavTabBar;
import com.evrovan.passportsdk.PassportLoginManager;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.Answer;
import com.evrovan.stubs.PassportStub;
import com.evrovan.stubs.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppBaseTest extends TestSupport {

    /**
     * Logs the account in at the passport stand-in and stores it as the app does.
     */
    static String logIn(String account) throws Exception {
        Answer answer = new Answer();
        PassportLoginManager.getInstance(RuntimeEnvironment.getApplication(), PassportStub.CLIENT_ID,
                PassportStub.CLIENT_SECRET).login(account, "secret123", answer);
        waitFor("passport login", answer::answered);
        LoginManager2.getInstance().saveLoginInfo(answer.result.getString("userid"), answer.result.getString("sgid"));
        return answer.result.getString("sgid");
    }

    @Test
    public void loginIsKeptWithItsTokenAndLogoutEndsItHereAndAtThePassport() throws Exception {
        LoginManager2 login = LoginManager2.getInstance();
        assertFalse(login.isLoggedIn());
        String sgid = logIn("13800000000");
        assertTrue(login.isLoggedIn());
        assertEquals("13800000000", login.getAppUid());
        assertEquals(CommonUtil.String2MD5("13800000000" + login.getAppTime() + sgid), login.getAppToken());

        login.logout();
        assertFalse(login.isLoggedIn());
        assertNull(login.getAppToken());
        assertNull(PreferenceUtil.getSgid(RuntimeEnvironment.getApplication()));
        waitFor("passport logout", () -> StubServer.passport.userOf(sgid) == null);
    }

    @Test
    public void navTabBarReportsTheTappedTabAndClears() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NavTabBar bar = new NavTabBar(activity, null);
        List<NavTab> tabs = new ArrayList<>();
        for (String name : Arrays.asList("hot", "my")) {
            NavTab tab = new NavTab();
            tab.setName(name);
            tab.setTitle(name + " title");
            tabs.add(tab);
        }
        bar.setTabs(tabs);
        List<NavTab> tapped = new ArrayList<>();
        bar.setOnTabSelectListener(tapped::add);
        ViewGroup row = (ViewGroup) bar.getChildAt(1);
        row.getChildAt(1).performClick();
        assertSame(tabs.get(1), tapped.get(0));
        assertTrue(row.getChildAt(1).isSelected());
        assertFalse(row.getChildAt(0).isSelected());
        bar.clearSelection();
        assertFalse(row.getChildAt(1).isSelected());

        bar.setTitle("page");
        assertEquals(View.VISIBLE, bar.getChildAt(0).getVisibility());
        bar.clear();
        assertEquals(View.GONE, bar.getChildAt(0).getVisibility());
    }

    @Test
    public void webViewClientReportsFinishAndFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HahaWebView webView = new HahaWebView(activity);
        List<String> events = new ArrayList<>();
        webView.setNavigationListener(new WebViewFullscreenCallback() {
            @Override
            public void onEnterFullscreen() {
            }

            @Override
            public void onPageStarted(String url) {
                events.add("failed " + url);
            }

            @Override
            public void onExitFullscreen() {
            }

            @Override
            public void onPageFinished() {
                events.add("finished");
            }
        });
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://m.funsite.example/");
        failLoad(webView, "http://m.funsite.example/hot/");
        assertEquals(Arrays.asList("finished", "failed http://m.funsite.example/hot/"), events);
    }
}
