/*
 * Routes the outcome of the Facebook helper screen to the FacebookLoginManager. Success starts the
 * passport exchange, while failure or cancel go straight to the manager's listener.
 */
package com.evrovan.passportsdk;

import org.json.JSONObject;

/**
 * Takes the answer of FacebookAssistActivity: a token and profile go on to the passport server.
 */
class FacebookAssistCallback implements LoginUiCallback {

    final FacebookLoginManager manager;

    FacebookAssistCallback(FacebookLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(JSONObject sogouUser) {
        manager.loginSogouPassport(sogouUser);
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        if (manager.listener != null) {
            manager.listener.onFail(errCode, errMsg);
        }
    }

    @Override
    public void onCancel() {
        if (manager.listener != null) {
            // A cancel is reported as a failure with ERR_CODE_LOGIN_CANCEL, -1001.
            manager.listener.onFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, "操作被取消");
        }
    }
}
