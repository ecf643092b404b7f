/*
 * Handles the passport login that follows a Xiaomi authorisation. A success saves the user record
 * via SsoAccountStore, stores the sgid when present and the full user JSON in preferences, then
 * passes the result on. A failure is logged and passed on.
 */
package com.evrovan.passportsdk;

import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MiSogouLoginListener implements IResponseUIListener {
    final MILoginManager manager;
    final IResponseUIListener listener;

    MiSogouLoginListener(MILoginManager manager, IResponseUIListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        Logger.i("MILoginManager", "[loginSogouPassport.onFail] [login sg passport] errCode=" + errCode + ", errMsg=" + errMsg);
        // The listener is used without a null check, so a caller must always supply one.
        listener.onFail(errCode, errMsg);
    }

    @Override
    public void onSuccess(JSONObject result) {

        try {
            Logger.i("MILoginManager", "[loginSogouPassport.onSuccess] [login sg passport]");
            SsoAccountStore.getInstance(manager.context).saveUserInfo(result, false);
            if (result.has("sgid")) {
                String sgid = result.getString("sgid");
                PreferenceUtil.setSgid(manager.context, sgid);
            }
            String userInfo = result.toString();
            PreferenceUtil.setUserinfo(manager.context, userInfo);
            listener.onSuccess(result);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException from these steps is reported as ERR_CODE_RESULT_FORMAT. Any user
            // record saved before it stays in place.
            listener.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "返回结果格式错误");
        }
    }
}
