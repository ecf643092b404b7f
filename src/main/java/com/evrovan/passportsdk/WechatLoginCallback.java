/*
 * Hands a successful login result to LoginDelegate as ProviderType.WECHAT, then closes the login
 * activity.
 */
package com.evrovan.passportsdk;

import com.evrovan.passportsdk.activity.LoginActivity;

import org.json.JSONObject;

class WechatLoginCallback implements IResponseUIListener {

    final LoginDelegate manager;

    WechatLoginCallback(LoginDelegate manager) {
        this.manager = manager;
    }

    @Override
    public void onFail(int errCode, String errMsg) {

    }

    @Override
    public void onSuccess(JSONObject result) {
        // The delegate gets the result before finishInstance closes LoginActivity.
        manager.onLoginSuccess(LoginManagerFactory.ProviderType.WECHAT, result);
        LoginActivity.finishInstance();
    }
}
