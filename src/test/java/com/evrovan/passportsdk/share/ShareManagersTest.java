/*
 * Drives each share provider through the SDK's ShareManagerFactory under Robolectric and checks
 * the Answer each share fills in. Every share goes through share(), which builds an AppidObject,
 * creates the provider's manager and passes it the provider's object and a fresh Answer. On the
 * success paths, runNext then launches the activity that the share started, and the test waits
 * until that Answer is answered. The Weibo parameter and offline cases are checked at once, with
 * no activity run. The last test resets singletons and expects the factory to throw.
 */
package com.evrovan.passportsdk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.evrovan.haha.sogouhaha.TestSupport;
import com.evrovan.haha.sogouhaha.wxapi.WXEntryActivity;
import com.evrovan.passportsdk.Answer;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.activity.FacebookShareAssistActivity;
import com.evrovan.passportsdk.activity.QQShareAssistActivity;
import com.evrovan.passportsdk.activity.WeiboShareAssistActivity;
import com.evrovan.passportsdk.share.ShareManagerFactory.ProviderType;
import com.evrovan.passportsdk.share.entity.AppidObject;
import com.evrovan.passportsdk.share.entity.BaseShareObject;
import com.evrovan.passportsdk.share.entity.FacebookShareObject;
import com.evrovan.passportsdk.share.entity.QQShareObject;
import com.evrovan.passportsdk.share.entity.WeChatShareObject;
import com.evrovan.passportsdk.share.entity.WeiboShareObject;
import com.evrovan.passportsdk.share.manager.IShareManager.ShareType;
import com.facebook.share.widget.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ShareManagersTest extends TestSupport {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One activity, set up once per test instance; every share starts from it, so its shadow
     * queues the intents that the shares start.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Answer share(String appid, ProviderType type, BaseShareObject object) {
        AppidObject appidObject = new AppidObject();
        appidObject.appid = appid;
        // Every provider gets the same redirect url and scope; only the appid changes from call to
        // call.
        appidObject.redirectUrl = "https://api.weibo.com/oauth2/default.html";
        appidObject.scope = "all";
        Answer answer = new Answer();
        // A new Answer per call, so a result left over from an earlier share in the same test
        // cannot satisfy a later wait.
        ShareManagerFactory.getInstance(activity).createShareManager(appidObject, type).share(object, answer);
        return answer;
    }

    private <T extends Activity> void runNext(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent that the share started off the shadow's queue;
        // building and setting up the target with it runs that activity through create, start and
        // resume.
        Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
    }

    private QQShareObject qq(ShareType type) {
        QQShareObject object = new QQShareObject();
        object.shareType = type;
        object.activity = activity;
        object.title = "title";
        object.summary = "summary";
        object.targetUrl = "http://m.funsite.example/joke/1.html";
        object.imageUrl = "http://m.funsite.example/static/logo.png";
        return object;
    }

    private WeChatShareObject weChat(boolean moments) {
        WeChatShareObject object = new WeChatShareObject();
        object.shareType = ShareType.SHARE_TO_WECHAT_TYPE_WEBPAGE;
        object.scene = moments;
        object.title = "title";
        object.description = "description";
        object.webpageUrl = "http://m.funsite.example/joke/1.html";
        object.thumbByte = new byte[]{1, 2, 3};
        return object;
    }

    private WeiboShareObject weibo(String description) {
        WeiboShareObject object = new WeiboShareObject();
        object.shareType = ShareType.SHARE_TO_WEIBO_TYPE_WEBPAGE;
        object.activity = activity;
        object.title = "title";
        object.description = description;
        object.webpageUrl = "http://m.funsite.example/joke/1.html";
        object.thumbBmp = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        return object;
    }

    private FacebookShareObject facebook() {
        FacebookShareObject object = new FacebookShareObject();
        object.shareType = ShareType.SHARE_TO_FACEBOOK_TYPE_WEBPAGE;
        object.activity = activity;
        object.title = "title";
        object.webpageUrl = "http://m.funsite.example/joke/1.html";
        return object;
    }

    @Test
    public void qqAndQzoneShareSucceed() {
        // Both QQ share types go through the QQ provider and QQShareAssistActivity; the type name
        // labels the assertion, so a failure shows which one broke.
        for (ShareType type : new ShareType[]{ShareType.SHARE_TO_QQ_TYPE_IMAGE_TEXT, ShareType.SHARE_TO_QZONE_TYPE_IMAGE_TEXT}) {
            Answer answer = share("qq-app", ProviderType.QQ, qq(type));
            runNext(activity, QQShareAssistActivity.class);
            waitFor("qq share", answer::answered);
            assertNotNull(type.name(), answer.result);
        }
    }

    @Test
    public void weChatFriendAndMomentsShareSucceed() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Adds a package named com.tencent.mm to the shadow package manager before either WeChat
        // share in this test.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // The flag goes straight into scene; the loop covers false first, then true.
        for (boolean moments : new boolean[]{false, true}) {
            Answer answer = share("wx-app", ProviderType.WECHAT, weChat(moments));
            runNext(activity, WXEntryActivity.class);
            waitFor("wechat share", answer::answered);
            assertNotNull(answer.result);
        }
    }

    @Test
    public void weiboWebPageShareSucceedsAndChecksItsParameters() {
        Answer answer = share("wb-app", ProviderType.WEIBO, weibo("description"));
        runNext(activity, WeiboShareAssistActivity.class);
        waitFor("weibo share", answer::answered);
        assertNotNull(answer.result);

        // An empty description gives the Weibo parameter error on the Answer as soon as share
        // returns, since no activity is run or waited for.
        Answer noDescription = share("wb-app", ProviderType.WEIBO, weibo(""));
        assertEquals(PassportConstant.ERR_CODE_WB_PARAM_ERR, noDescription.errCode);

        // Clearing the active network makes the next Weibo share report no network, again with no
        // wait; the network stays cleared for the rest of this test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Answer offline = share("wb-app", ProviderType.WEIBO, weibo("description"));
        assertEquals(PassportConstant.ERR_CODE_NO_NETWORK, offline.errCode);
    }

    @Test
    public void facebookShareSucceedsAndACancelIsReported() {
        Answer answer = share("fb-app", ProviderType.FACEBOOK, facebook());
        runNext(activity, FacebookShareAssistActivity.class);
        waitFor("facebook share", answer::answered);
        // optString with a null fallback turns a missing post_id into a failed assertNotNull
        // rather than an exception.
        assertNotNull(answer.result.optString("post_id", null));

        // ShareDialog.answer is static, so it is set to CANCEL only inside the try and put back to
        // SUCCESS in finally, even when an assertion fails.
        ShareDialog.answer = ShareDialog.CANCEL;
        try {
            Answer cancelled = share("fb-app", ProviderType.FACEBOOK, facebook());
            runNext(activity, FacebookShareAssistActivity.class);
            waitFor("cancel", cancelled::answered);
            assertEquals(PassportConstant.ERR_CODE_USER_SHARE_CANCEL, cancelled.errCode);
        } finally {
            ShareDialog.answer = ShareDialog.SUCCESS;
        }
    }

    @Test
    public void factoryRefusesToWorkBeforeTheSdkIsInitialized() {
        // After resetSingletons, getInstance must throw a RuntimeException with this exact
        // message; fail() throws an AssertionError, which the catch below does not swallow.
        resetSingletons();
        try {
            ShareManagerFactory.getInstance(activity);
            fail();
        } catch (RuntimeException expected) {
            assertEquals("passport sdk not initialized yet", expected.getMessage());
        }
    }
}
