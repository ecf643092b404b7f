/*
 * Handles the reply to a retry made from the check code dialog. A failure shows a toast, using
 * ERROR_MSG_DEFAULT when the message is empty. A success reaches the owner's LoginDelegate as
 * ProviderType.SOGOU and closes the activity.
 */
package com.evrovan.passportsdk;

import android.text.TextUtils;

import com.evrovan.passportsdk.activity.LoginActivity;

import org.json.JSONObject;

class SogouRetryCallback implements IResponseUIListener {

    final SogouLoginRetryCallback owner;

    SogouRetryCallback(SogouLoginRetryCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = PassportConstant.ERROR_MSG_DEFAULT;
        }
        if (LoginActivity.getInstance() != null) {
            LoginActivity.getInstance().showToast(errMsg);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        // Unlike SogouLoginRetryCallback, this neither hides loading nor removes avatarurl, and a
        // null result leaves the activity open.
        if (result != null) {
            owner.manager.onLoginSuccess(LoginManagerFactory.ProviderType.SOGOU, result);
            LoginActivity.finishInstance();
        }
    }
}
