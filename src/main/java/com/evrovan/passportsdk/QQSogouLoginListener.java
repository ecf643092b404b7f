/*
 * Completes a QQ login once the passport server has answered. On success the user record is saved
 * via SsoAccountStore, the sgid (when present) and the full user JSON go to preferences, and the
 * login type is set to "1". The result is then passed on. Failures are logged and passed on.
 */
package com.evrovan.passportsdk;

import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.plus.SogouPlus;

import org.json.JSONException;
import org.json.JSONObject;

class QQSogouLoginListener implements IResponseUIListener {
    final QQLoginManager manager;
    final IResponseUIListener listener;

    QQSogouLoginListener(QQLoginManager manager, IResponseUIListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        Logger.i("QQLoginManager", "[loginSogouPassport.onFail] [login sg passport] errCode=" + errCode + ",errMsg=" + errMsg);
        // No null check here, so the listener must be non-null.
        listener.onFail(errCode, errMsg);
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {

            Logger.i("QQLoginManager", "[loginSogouPassport.onSuccess] [login sg passport]");
            SsoAccountStore.getInstance(manager.context).saveUserInfo(result, false);
            if (result.has("sgid")) {
                String sgid = result.getString("sgid");
                PreferenceUtil.setSgid(manager.context, sgid);
            }
            String userInfo = result.toString();
            PreferenceUtil.setUserinfo(manager.context, userInfo);
            // Among these listeners, only this QQ path writes the login type.
            PreferenceUtil.setLoginType(manager.context, "1");
            listener.onSuccess(result);

        } catch (JSONException e) {

            e.printStackTrace();
            SogouPlus.onException(e);
            // A JSONException is reported to SogouPlus and then to the caller as code -8. The
            // record already saved above stays in place.
            listener.onFail(-8, e.toString());
        }
    }
}
