/*
 * Completes requestUserInfo. A non-null result is cached with setUserinfo before the caller's
 * listener hears of it, so getUserInfo can later serve it without a request. Failures pass through
 * unchanged.
 */
package com.evrovan.passportsdk;

import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;

import org.json.JSONObject;

class UserInfoCallback implements IResponseUIListener {

    final BaseLoginManager manager;
    final IResponseUIListener listener;

    UserInfoCallback(BaseLoginManager manager, IResponseUIListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        Logger.i("LoginManagerImpl", "[requestUserInfo.onFail] errCode=" + errCode + ",errMsg=" + errMsg);
        listener.onFail(errCode, errMsg);
    }

    @Override
    public void onSuccess(JSONObject result) {
        Logger.i("LoginManagerImpl", "[requestUserInfo.onSuccess] result=" + result);
        if (result != null) {
            PreferenceUtil.setUserinfo(manager.context, result.toString());
        }

        // A null result is not cached but still reaches listener.onSuccess.
        listener.onSuccess(result);
    }
}
