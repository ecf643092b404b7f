/*
 * Writes a successful response, as a JSON string, to the user-info preference before forwarding
 * it. Failures pass straight through. Both callbacks assume a non-null listener, and onSuccess
 * also assumes a non-null result.
 */
package com.evrovan.passportsdk;

import com.evrovan.passportsdk.util.PreferenceUtil;

import org.json.JSONObject;

class UserInfoSaveListener implements IResponseUIListener {
    final PassportLoginManager manager;
    final IResponseUIListener listener;

    UserInfoSaveListener(PassportLoginManager manager, IResponseUIListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        listener.onFail(errCode, errMsg);
    }

    @Override
    public void onSuccess(JSONObject result) {
        PreferenceUtil.setUserinfo(manager.context, result.toString());
        listener.onSuccess(result);
    }
}
