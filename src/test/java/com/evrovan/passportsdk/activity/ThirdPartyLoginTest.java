/*
 * Checks third-party logins through the passport SDK: QQ, Weibo and WeChat from LoginActivity's
 * buttons, Facebook through its own manager, and cancelled, forged and extra-less answers. Each
 * flow starts an assist screen, which next builds so its callback can run; assertLoggedInThenOut
 * then checks the stored user and logs out through the factory's manager for the provider. Static
 * hooks such as Tencent.answer and WeiboLoginManager.mIResponseUIListener steer the flows, and the
 * QQ cancel test restores Tencent.answer in finally.
 */
package com.evrovan.passportsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.evrovan.haha.sogouhaha.wxapi.WXEntryActivity;
import com.evrovan.passportsdk.Answer;
import com.evrovan.passportsdk.FacebookLoginManager;
import com.evrovan.passportsdk.ILoginManager;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.WeiboLoginManager;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.stubs.PassportStub;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ThirdPartyLoginTest extends PassportScreenCase {

    private void installWeChat() {
        // The WeChat tests first make com.tencent.mm appear installed in the shadow package
        // manager.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.versionName = "6.5.8";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /**
     * The login reached the caller with a stored user, closed the screen, and the provider's
     * logout forgets the user.
     */
    private void assertLoggedInThenOut(String provider, LoginManagerFactory.ProviderType type) throws Exception {
        waitFor(provider + " login", answer::answered);
        // Third-party user ids end in @ plus the provider name and the passport domain; the Weibo
        // case uses sina.
        assertTrue(answer.result.getString("userid").endsWith("@" + provider + ".passport.example"));
        assertEquals(answer.result.getString("sgid"), PreferenceUtil.getSgid(app));
        assertTrue(screen.isFinishing());
        // Logout goes through a manager the factory creates for the provider type, and it must
        // clear both the stored user info and the sgid.
        LoginManagerFactory.getInstance(app).createLoginManager(type).logout();
        assertNull(PreferenceUtil.getUserinfo(app));
        assertNull(PreferenceUtil.getSgid(app));
    }

    @Test
    public void qqLogsInFromTheLoginScreen() throws Exception {
        this.<TextView>view(screen, "passport_activity_login_qq_btn").performClick();
        next(screen, QQAssistActivity.class);
        assertLoggedInThenOut("qq", LoginManagerFactory.ProviderType.QQ);
    }

    @Test
    public void weiboLogsInFromTheLoginScreen() throws Exception {
        this.<TextView>view(screen, "passport_activity_login_weibo_btn").performClick();
        // The Weibo flow runs through SogouAssistActivity and ends with a sina user id.
        next(screen, SogouAssistActivity.class);
        assertLoggedInThenOut("sina", LoginManagerFactory.ProviderType.WEIBO);
    }

    @Test
    public void weChatLogsInFromTheLoginScreen() throws Exception {
        installWeChat();
        this.<TextView>view(screen, "passport_activity_login_wechat_btn").performClick();
        // Unlike the QQ and Weibo assist screens, which the login screen starts, the WeChat entry
        // screen is read from the caller's started activities.
        next(caller, WXEntryActivity.class);
        assertLoggedInThenOut("weixin", LoginManagerFactory.ProviderType.WECHAT);
    }

    @Test
    public void facebookLogsIn() throws Exception {
        // The Facebook manager is built directly with an app id and started from the caller,
        // without the login screen.
        FacebookLoginManager manager = FacebookLoginManager.getInstance(app, PassportStub.CLIENT_ID,
                PassportStub.CLIENT_SECRET, "fb-app");
        Answer facebook = new Answer();
        manager.login(caller, null, facebook, true);
        next(caller, FacebookAssistActivity.class);
        waitFor("facebook login", facebook::answered);
        assertTrue(facebook.result.getString("userid").endsWith("@facebook.passport.example"));
        // Facebook users also get a uniqname beginning with "fb user ".
        assertTrue(facebook.result.getString("uniqname").startsWith("fb user "));
        manager.logout();
        assertNull(PreferenceUtil.getUserinfo(app));
    }

    @Test
    public void facebookLoginGoesOnAfterTheScreenIsRecreated() throws Exception {
        Answer facebook = new Answer();
        FacebookLoginManager.getInstance(app, PassportStub.CLIENT_ID, PassportStub.CLIENT_SECRET, "fb-app")
                .login(caller, null, facebook, true);
        // The system recreates the screen before the Facebook answer comes back.
        Intent started = shadowOf(caller).getNextStartedActivity();
        // The first instance is created from scratch and destroyed; the second gets a non-null
        // saved state, as a recreated activity does, and the pending login must still reach the
        // same listener.
        FacebookAssistActivity first = Robolectric.buildActivity(FacebookAssistActivity.class, started).get();
        first.onCreate(null);
        first.onDestroy();
        Robolectric.buildActivity(FacebookAssistActivity.class, started).get().onCreate(new Bundle());
        waitFor("facebook login", facebook::answered);
        assertTrue(facebook.result.getString("userid").endsWith("@facebook.passport.example"));
    }

    @Test
    public void cancelledQqLoginReportsACancel() {
        Answer qq = new Answer();
        // Tencent.answer sets how the QQ flow responds; CANCEL makes it report a cancel, and
        // finally puts COMPLETE back for later tests.
        Tencent.answer = Tencent.CANCEL;
        try {
            LoginManagerFactory.getInstance(app).createLoginManager(LoginManagerFactory.ProviderType.QQ)
                    .login(caller, null, qq, false);
            next(caller, QQAssistActivity.class);
            waitFor("cancel", qq::answered);
        } finally {
            Tencent.answer = Tencent.COMPLETE;
        }
        assertEquals(PassportConstant.ERR_CODE_LOGIN_CANCEL, qq.errCode);
    }

    @Test
    public void weChatAnswerWithAnotherStateIsRefused() {
        installWeChat();
        Answer weChat = new Answer();
        ILoginManager manager = LoginManagerFactory.getInstance(app).createLoginManager(LoginManagerFactory.ProviderType.WECHAT);
        manager.login(caller, null, weChat, false);
        // The WeChat request is started through the application, so its intent is read from the
        // application's shadow.
        Intent answerIntent = shadowOf(app).getNextStartedActivity();
        Bundle extras = answerIntent.getExtras();
        // The state in the response URL is changed from sogou_sdk to forged, and WXEntryActivity
        // must then report ERR_CODE_REQUEST_CODE_FAILED instead of logging in.
        answerIntent.putExtra("_wxapi_sendauth_resp_url",
                extras.getString("_wxapi_sendauth_resp_url").replace("state=sogou_sdk", "state=forged"));
        Robolectric.buildActivity(WXEntryActivity.class, answerIntent).setup();
        assertEquals(PassportConstant.ERR_CODE_REQUEST_CODE_FAILED, weChat.errCode);
    }

    @Test
    public void weiboAssistWithoutExtrasReportsItsError() {
        Answer weibo = new Answer();
        // The Weibo listener is a static field set directly, so SogouAssistActivity opened with an
        // empty intent reports ERR_CODE_WEIBO_ASSIT_ERR to it.
        WeiboLoginManager.mIResponseUIListener = weibo;
        Robolectric.buildActivity(SogouAssistActivity.class, new Intent()).setup();
        assertEquals(PassportConstant.ERR_CODE_WEIBO_ASSIT_ERR, weibo.errCode);
    }
}
