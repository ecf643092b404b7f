/*
 * Drives LoginActivity and the screens it opens against StubServer.passport: password login, the
 * account format check, the check code dialog, back, forgot password and registration.
 * typeAndLogin fills the account and password fields by resource name and clicks login. Results
 * reach the Answer registered by PassportScreenCase, so each test waits on answered() before
 * reading them.
 */
package com.evrovan.passportsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.view.PassportTextViewWithClean;
import com.evrovan.stubs.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PassportScreensTest extends PassportScreenCase {

    private void typeAndLogin(String account, String password) {
        // The account and password fields are PassportTextViewWithClean, so text goes in through
        // setEditString.
        this.<PassportTextViewWithClean>view(screen, "passport_activity_login_account_et").setEditString(account);
        this.<PassportTextViewWithClean>view(screen, "passport_activity_login_psw_et").setEditString(password);
        this.<TextView>view(screen, "passport_activity_login_login_btn").performClick();
    }

    @Test
    public void goodAccountLogsInAndTheScreenCloses() throws Exception {
        typeAndLogin("13800000000", "secret123");
        waitFor("login", answer::answered);
        // For a phone login the user id is the phone number itself, and the sgid the listener got
        // is the one stored in preferences.
        assertEquals("13800000000", answer.result.getString("userid"));
        assertEquals(answer.result.getString("sgid"), PreferenceUtil.getSgid(app));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void accountInWrongFormatShowsTheToastAndSendsNothing() {
        // The session count is taken first, so an unchanged count proves the malformed account
        // never reached the server.
        int sessions = StubServer.passport.sessions.size();
        typeAndLogin("not an account", "secret123");
        // The message shows in the screen's own toastText view, so the test polls that view's
        // text.
        waitFor("toast", () -> screen.toastText.getText().length() > 0);
        assertEquals(screen.getString(ResourceUtil.getStringId(screen, "passport_string_account_not_correct")),
                screen.toastText.getText().toString());
        assertEquals(sessions, StubServer.passport.sessions.size());
        assertFalse(answer.answered());
    }

    @Test
    public void checkCodeDialogOpensOnError20257AndTheRightCodeLogsIn() throws Exception {
        // Clearing issued codes lets the test take the only one this login creates; the account
        // 13900000000 draws error 20257, which opens the check code dialog.
        StubServer.passport.checkCodes.clear();
        typeAndLogin("13900000000", "secret123");
        waitFor("check code image", () -> !StubServer.passport.checkCodes.isEmpty());
        // The code the server issued is typed into the latest dialog, and OK retries the login
        // with it.
        String code = StubServer.passport.checkCodes.values().iterator().next();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ResourceUtil.getId(screen, "passport_dialog_checkcode_et"))).setText(code);
        dialog.findViewById(ResourceUtil.getId(screen, "passport_dialog_checkcode_ok")).performClick();
        waitFor("login", answer::answered);
        assertEquals("13900000000", answer.result.getString("userid"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backReportsACancel() {
        screen.onBackPressed();
        // Back sends ERR_CODE_LOGIN_CANCEL to the listener and closes the screen.
        assertEquals(PassportConstant.ERR_CODE_LOGIN_CANCEL, answer.errCode);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgetOpensTheFindPasswordPageWithTheClientId() {
        this.<TextView>view(screen, "passport_activity_login_forget_btn").performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(FindPasswordActivity.class.getName(), started.getComponent().getClassName());
        FindPasswordActivity page = Robolectric.buildActivity(FindPasswordActivity.class, started).setup().get();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        // The find password page loads a wap URL carrying client_id=1120.
        assertTrue(url, url.startsWith("http://passport.example/wap/findpwd?") && url.contains("client_id=1120"));
    }

    @Test
    public void registerSendsTheCodeCountsDownAndStoresTheNewUser() throws Exception {
        // The right title button on the login screen opens registration.
        this.<TextView>view(screen, "passport_activity_base_title_right_tv").performClick();
        RegistActivity regist = next(screen, RegistActivity.class);
        // 1000 + nextInt(9000) gives 1000 to 9999, so the mobile runs from 13700001000 to
        // 13700009999 and is likely new to the server.
        String mobile = "1370000" + (1000 + new java.util.Random().nextInt(9000));
        this.<EditText>view(regist, "passport_activity_regist_phone_et").setText(mobile);
        regist.retrieveCodeButton.performClick();
        // The countdown begins below 60 once the code is sent, so a value strictly between 0 and
        // 60 shows it running; the disabled button reads 59s on the first tick.
        waitFor("code sent", () -> regist.countdown < 60 && regist.countdown > 0);
        assertFalse(regist.retrieveCodeButton.isEnabled());
        assertTrue(regist.retrieveCodeButton.getText().toString().endsWith("(59s)"));

        // The SMS code the server issued for that number is read back and entered with a password.
        String smsCode = StubServer.passport.smsCodes.get(mobile);
        assertNotNull(smsCode);
        this.<EditText>view(regist, "passport_activity_regist_code_et").setText(smsCode);
        this.<EditText>view(regist, "passport_activity_regist_psw_et").setText("newpass1");
        this.<TextView>view(regist, "passport_activity_regist_regist_btn").performClick();
        waitFor("registered", answer::answered);
        assertEquals(mobile, answer.result.getString("userid"));
        // Registration logs the new user in: the listener gets the mobile as user id and the
        // stored user info includes it.
        assertTrue(PreferenceUtil.getUserinfo(app).contains(mobile));
        assertTrue(regist.isFinishing());
    }
}
