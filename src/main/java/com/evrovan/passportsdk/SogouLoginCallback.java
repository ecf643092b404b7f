/*
 * Hands a successful login result to LoginDelegate as ProviderType.SOGOU, then closes the login
 * activity.
 */
package com.evrovan.passportsdk;

import com.evrovan.passportsdk.activity.LoginActivity;

import org.json.JSONObject;

class SogouLoginCallback implements IResponseUIListener {

    final LoginDelegate manager;

    SogouLoginCallback(LoginDelegate manager) {
        this.manager = manager;
    }

    @Override
    public void onFail(int errCode, String errMsg) {

    }

    @Override
    public void onSuccess(JSONObject result) {
        manager.onLoginSuccess(LoginManagerFactory.ProviderType.SOGOU, result);
        LoginActivity.finishInstance();
    }
}
