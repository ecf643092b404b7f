/*
 * Runs the passport SDK core against StubServer.passport: Huawei login, user info, sgid checks and
 * logout, the bound PassportService, the log upload service and PassportRequest's error codes. The
 * huawei helper builds a manager from a token, and login runs it from a plain activity and waits
 * for its Answer. Tests call huawei again for each step rather than keeping one manager, and one
 * test calls destroy between two logins to show the same token still gives the same user.
 */
package com.evrovan.passportsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.evrovan.haha.sogouhaha.TestSupport;
import com.evrovan.passportsdk.codec.EncryptTool;
import com.evrovan.passportsdk.entity.BaseExtraEntity;
import com.evrovan.passportsdk.http.PassportRequest;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.service.PassportService;
import com.evrovan.passportsdk.service.PassportUploadService;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.stubs.PassportStub;
import com.evrovan.stubs.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PassportCoreTest extends TestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    private HuaweiLoginManager huawei(String token) {
        return HuaweiLoginManager.getInstance(app, "huawei-app", PassportStub.CLIENT_ID, PassportStub.CLIENT_SECRET,
                new BaseExtraEntity(token, "hw-" + token, "huawei user"));
    }

    private JSONObject login(String token) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Answer answer = new Answer();
        huawei(token).login(activity, null, answer, true);
        // The answer may arrive after login returns, so the helper polls answered() instead of
        // reading the result right away.
        waitFor("huawei login", answer::answered);
        return answer.result;
    }

    @Test
    public void huaweiLoginStoresTheUserAndTheSameTokenGivesTheSameUser() throws Exception {
        JSONObject user = login("token1");
        assertEquals("hw-token1@huawei.passport.example", user.getString("userid"));
        // Login stores the sgid, the third-party open id and the user id in preferences, where
        // LoginManagerFactory reads the id back.
        assertEquals(user.getString("sgid"), PreferenceUtil.getSgid(app));
        assertEquals("hw-token1", PreferenceUtil.getThirdPartOpenId(app));
        assertEquals(user.getString("userid"), LoginManagerFactory.getUserId(app));

        huawei("token1").destroy();
        JSONObject again = login("token1");
        assertEquals(user.getString("userid"), again.getString("userid"));
    }

    @Test
    public void userInfoAndSgidAnswerFromTheServerUntilLogout() throws Exception {
        JSONObject user = login("token2");
        Answer info = new Answer();
        // Both requests are sent before either is awaited; verifySgid with null must use the
        // stored sgid, since its answer names this user.
        huawei("token2").requestUserInfo(new String[]{"uniqname"}, info);
        Answer verified = new Answer();
        huawei("token2").verifySgid(null, verified);
        waitFor("user info and sgid check", () -> info.answered() && verified.answered());
        assertEquals("huawei user", info.result.getString("uniqname"));
        assertEquals(user.getString("userid"), verified.result.getString("userid"));

        // logout clears the local sgid and user info at once, while the server session ends later,
        // so only the server side is polled.
        huawei("token2").logout();
        assertNull(PreferenceUtil.getSgid(app));
        assertNull(PreferenceUtil.getUserinfo(app));
        waitFor("logout at the server", () -> StubServer.passport.userOf(user.optString("sgid")) == null);
        Answer after = new Answer();
        huawei("token2").verifySgid(user.getString("sgid"), after);
        waitFor("sgid check", after::answered);
        // Checking the old sgid after logout fails with the server's code 10002.
        assertEquals(10002, after.errCode);
    }

    @Test
    public void boundClientGetsTheEncryptedUserInfo() {
        // The stored user info is what the service sends back, to the replyTo messenger whose
        // handler runs on the main looper that waitFor lets run.
        PreferenceUtil.setUserinfo(app, "{\"userid\":\"u1\"}");
        PassportService service = Robolectric.buildService(PassportService.class).create().get();
        final String[] got = new String[1];
        Message message = Message.obtain();
        message.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = msg.getData().getString("userinfo");
            }
        });
        try {
            // The binder from onBind is wrapped in a Messenger, and a send failure is turned into
            // an AssertionError.
            new Messenger(service.onBind(new Intent())).send(message);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        waitFor("reply", () -> got[0] != null);
        // The reply is encrypted: the plain id does not appear in it, and EncryptTool.decrypt
        // restores the exact JSON.
        assertFalse(got[0].contains("u1"));
        assertEquals("{\"userid\":\"u1\"}", EncryptTool.decrypt(got[0]));
    }

    @Test
    public void uploadServicePostsTheStoredProductLogsAndDropsThem() {
        // addProduct stores an entry in the pp_product_log preferences; the upload service started
        // with the LogManager action posts it and then sets the stored logs to an empty string.
        LogManager.getInstance(app).addProduct("Test", "login_weixin");
        int before = StubServer.passport.reports.size();
        Robolectric.buildService(PassportUploadService.class,
                new Intent().setAction(LogManager.class.getSimpleName())).create().startCommand(0, 1);
        waitFor("logs dropped", () -> "".equals(app.getSharedPreferences("pp_product_log", 0).getString("logs", null)));
        // Reports are read from index before on, so earlier tests' reports don't matter; the entry
        // ends with the product and action joined by commas.
        assertTrue(StubServer.passport.reports.get(before).endsWith(",Test,login_weixin"));
    }

    @Test
    public void requestsFailWithTheServersCodeOrTheirOwn() {
        Answer signature = new Answer();
        // A wrong code parameter makes the server refuse the signature with its own code 10001 and
        // a message.
        PassportRequest badSignature = new PassportRequest(app, PassportInternalConstant.PASSPORT_URL_LOGOUT, 11, 0, signature);
        badSignature.addParam("client_id", PassportStub.CLIENT_ID);
        badSignature.addParam("code", "not-the-signature");
        badSignature.execute();

        Answer unreachable = new Answer();
        // An address that cannot be reached yields the SDK's own ERR_CODE_NO_NETWORK.
        new PassportRequest(app, "http://127.0.0.1:9/none", 11, 0, unreachable).execute();

        Answer empty = new Answer();
        // A page that answers without the expected JSON yields ERR_CODE_RESULT_FORMAT.
        new PassportRequest(app, PassportInternalConstant.HTTP_PASSPORT_BASE_URL + "static/x", 10, 0, empty).execute();

        // All three requests run at once and are awaited together.
        waitFor("answers", () -> signature.answered() && unreachable.answered() && empty.answered());
        assertEquals(10001, signature.errCode);
        assertEquals(PassportConstant.ERR_CODE_NO_NETWORK, unreachable.errCode);
        assertEquals(PassportConstant.ERR_CODE_RESULT_FORMAT, empty.errCode);
        assertNotNull(signature.errMsg);
    }
}
