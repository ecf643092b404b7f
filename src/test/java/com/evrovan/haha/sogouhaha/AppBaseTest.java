/*
 * Tests login and logout through LoginManager against the passport server in StubServer. The logIn
 * helper signs an account in and saves its user id and sgid as the app would.
 */
package com.evrovan.haha.sogouhaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrovan.haha.sogouhaha.login.LoginManager;
import com.evrovan.passportsdk.PassportLoginManager;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.Answer;
import com.evrovan.stubs.PassportStub;
import com.evrovan.stubs.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppBaseTest extends TestSupport {

    /**
     * Logs the account in at the passport stand-in and stores it as the app does.
     */
    static String logIn(String account) throws Exception {
        Answer answer = new Answer();
        PassportLoginManager.getInstance(RuntimeEnvironment.getApplication(), PassportStub.CLIENT_ID,
                PassportStub.CLIENT_SECRET).login(account, "secret123", answer);
        // login answers asynchronously, so the test waits until the Answer is filled before
        // reading its result.
        waitFor("passport login", answer::answered);
        LoginManager.getInstance().saveLoginInfo(answer.result.getString("userid"), answer.result.getString("sgid"));
        return answer.result.getString("sgid");
    }

    @Test
    public void loginIsKeptWithItsTokenAndLogoutEndsItHereAndAtThePassport() throws Exception {
        LoginManager login = LoginManager.getInstance();
        assertFalse(login.isLoggedIn());
        String sgid = logIn("13800000000");
        assertTrue(login.isLoggedIn());
        assertEquals("13800000000", login.getAppUid());
        // The app token is the MD5 of the uid, the login time and the sgid, concatenated in that
        // order.
        assertEquals(CommonUtil.String2MD5("13800000000" + login.getAppTime() + sgid), login.getAppToken());

        login.logout();
        assertFalse(login.isLoggedIn());
        // Logout clears the token here and the sgid in the passport preferences. The passport
        // server forgets the sgid asynchronously, so the test waits for that.
        assertNull(login.getAppToken());
        assertNull(PreferenceUtil.getSgid(RuntimeEnvironment.getApplication()));
        waitFor("passport logout", () -> StubServer.passport.userOf(sgid) == null);
    }
}
