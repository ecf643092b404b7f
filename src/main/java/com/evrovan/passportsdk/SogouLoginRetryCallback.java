/*
 * Handles the reply to a login attempt from LoginActivity, first hiding the loading view. On
 * failure it either opens a check code dialog, whose retry reply goes to SogouRetryCallback, or
 * shows a toast. On success it passes the result to LoginDelegate and closes the activity.
 */
package com.evrovan.passportsdk;

import android.text.TextUtils;

import com.evrovan.passportsdk.activity.LoginActivity;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.plus.SogouPlus;

import org.json.JSONObject;

class SogouLoginRetryCallback implements IResponseUIListener {

    final LoginDelegate manager;

    SogouLoginRetryCallback(LoginDelegate manager) {
        this.manager = manager;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        // Each LoginActivity call is guarded with getInstance() != null, since the activity may be
        // gone when the reply arrives.
        if (LoginActivity.getInstance() != null) {
            LoginActivity.getInstance().hideLoading();
        }
        // Only this error code opens the dialog. The value passed to the dialog is an MD5 of the
        // current millisecond time, so each attempt gets a fresh string.
        if (errCode == 20257) {
            String code = CommonUtil.String2MD5(System.currentTimeMillis()+"");
            if (LoginActivity.getInstance() != null) {
                LoginActivity.getInstance().showCheckCodeDialog(code, new SogouRetryCallback(this));
            }
        } else {
            // An empty or null message is replaced with ERROR_MSG_DEFAULT before the toast.
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = PassportConstant.ERROR_MSG_DEFAULT;
            }
            if (LoginActivity.getInstance() != null) {
                LoginActivity.getInstance().showToast(errMsg);
            }
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (LoginActivity.getInstance() != null) {
            LoginActivity.getInstance().hideLoading();
        }
        // A null result is ignored: loading is hidden but the activity stays open.
        if (result != null) {
            try {
                // avatarurl is dropped before the result reaches the delegate. A failure in the
                // delegate or in finishInstance is logged and reported instead of thrown.
                result.remove("avatarurl");
                manager.onLoginSuccess(LoginManagerFactory.ProviderType.SOGOU, result);
                LoginActivity.finishInstance();
            } catch (Exception e) {
                e.printStackTrace();
                SogouPlus.onException(e);
            }
        }
    }
}
