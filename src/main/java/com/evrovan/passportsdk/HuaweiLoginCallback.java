/*
 * Receives the passport server's reply to HuaweiLoginManager.login and forwards it to the caller's
 * listener. On success it first stores the session in SsoAccountStore and preferences.
 */
package com.evrovan.passportsdk;

import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

class HuaweiLoginCallback implements IResponseUIListener {

    final HuaweiLoginManager manager;
    final IResponseUIListener listener;

    HuaweiLoginCallback(HuaweiLoginManager manager, IResponseUIListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        Logger.i("HuaWeiLoginMananger", "[login.onFail] [login sg passport] errCode=" + errCode + ", errMsg=" + errMsg);
        // Failures pass through unchanged, and nothing is stored.
        listener.onFail(errCode, errMsg);
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            Logger.i("HuaWeiLoginMananger", "[login.onSuccess] [login sg passport] result=" + result);
            // Storing comes before listener.onSuccess, so getSgid and getUserInfo already see the
            // new session inside the listener. The open id is taken from the manager's entity uid,
            // not from the reply.
            SsoAccountStore.getInstance(manager.appContext).save(result, false);
            if (result.has("sgid")) {
                PreferenceUtil.setSgid(manager.appContext, result.getString("sgid"));
            }
            String userinfo = result.toString();
            PreferenceUtil.setThirdPartOpenId(manager.appContext, this.manager.entity.getUid());
            PreferenceUtil.setUserinfo(manager.appContext, userinfo);
            listener.onSuccess(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
