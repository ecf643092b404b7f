/*
 * Handles the reply to an account-and-password passport login. On success it removes the avatar
 * URL from the result and saves the user record through SsoAccountStore. It then stores the sgid
 * (when present) and the full user JSON in preferences, and forwards the trimmed result to the
 * caller's listener. Failures, and any exception while saving, reach the caller through onFail. A
 * null listener is tolerated on every path.
 */
package com.evrovan.passportsdk;

import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.plus.SogouPlus;

import org.json.JSONObject;

class AccountLoginListener implements IResponseUIListener {
    final PassportLoginManager manager;
    final IResponseUIListener listener;

    AccountLoginListener(PassportLoginManager manager, IResponseUIListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        Logger.i("PassportLoginManager", "[login.onFail] [login passport by account] errCode=" + errCode + ", errMsg=" + errMsg);
        if (listener != null) {
            listener.onFail(errCode, errMsg);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        Logger.i("PassportLoginManager", "[login.onSuccess] [login passport by account password]");
        try {
            // Removed before anything is saved, so the store, the preferences and the caller all
            // see the result without avatarurl.
            result.remove("avatarurl");
            SsoAccountStore.getInstance(manager.context).saveUserInfo(result, false);
            if (result.has("sgid")) {
                String sgid = result.getString("sgid");
                PreferenceUtil.setSgid(manager.context, sgid);
            }
            String userInfo = result.toString();
            PreferenceUtil.setUserinfo(manager.context, userInfo);

            if (listener != null) {
                listener.onSuccess(result);
            }

        } catch (Exception e) {
            e.printStackTrace();
            SogouPlus.onException(e);
            if (listener != null) {
                // Any exception from the save steps, including a JSON error on sgid, ends as code
                // -8 with the exception message. Steps that had already run stay done.
                listener.onFail(-8, e.getMessage());
            }
        }
    }
}
