/*
 * Handles the reply to a phone-number registration. On success it saves the user record via
 * SsoAccountStore, stores the sgid when present and the full user JSON in preferences, then
 * forwards the result. Failures and JSON errors go to the caller's listener as onFail. A null
 * listener is tolerated on every path.
 */
package com.evrovan.passportsdk;

import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RegistFromPhoneListener implements IResponseUIListener {
    final RegistManager manager;
    final IResponseUIListener listener;

    RegistFromPhoneListener(RegistManager manager, IResponseUIListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        Logger.i("RegistManager", "[registFromPhone.onFail] [register sg passport] errCode=" + errCode + ",errMsg=" + errMsg);
        if (listener != null) {
            listener.onFail(errCode, errMsg);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {

            Logger.i("RegistManager", "[registFromPhone.onSuccess] [register sg passport]");
            // Unlike the login listeners in this package, this passes true as saveUserInfo's
            // second argument.
            SsoAccountStore.getInstance(manager.context).saveUserInfo(result, true);
            if (result.has("sgid")) {
                String sgid = result.getString("sgid");
                PreferenceUtil.setSgid(manager.context, sgid);
            }
            String userInfo = result.toString();
            PreferenceUtil.setUserinfo(manager.context, userInfo);

            if (listener != null) {
                listener.onSuccess(result);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                Logger.i("RegistManager", "[registFromPhone.onFail] [register sg passport] exception=" + e.getMessage());
                // The exception message is only logged. The caller receives the fixed text "json
                // data error" under code -8, and the record saved above stays in place.
                listener.onFail(-8, "json data error");
            }
        }
    }
}
