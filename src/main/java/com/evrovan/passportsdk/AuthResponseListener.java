/*
 * Wraps the app's listener for the exchange step of a third-party login. On success it stores the
 * returned user before passing the result on, so the listener already sees the saved sgid and user
 * info. On failure it logs and passes the error through.
 */
package com.evrovan.passportsdk;

import org.json.JSONObject;

import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;

/**
 * Finishes a third-party login once the passport server exchanged the provider's answer: keeps
 * the user and its sgid, then tells the listener.
 */
class AuthResponseListener implements IResponseUIListener {

    final BaseLoginManager manager;
    final IResponseUIListener listener;

    AuthResponseListener(BaseLoginManager manager, IResponseUIListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        Logger.i("AuthResponseListener", "[onFail] errCode=" + errCode + ", errMsg=" + errMsg);
        if (listener != null) {
            listener.onFail(errCode, errMsg);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        SsoAccountStore.getInstance(manager.context).saveUserInfo(result, false);
        // A result without sgid stores an empty string.
        PreferenceUtil.setSgid(manager.context, result.optString("sgid"));
        PreferenceUtil.setUserinfo(manager.context, result.toString());
        if (listener != null) {
            listener.onSuccess(result);
        }
    }
}
