/*
 * Handles the passport SDK's login response for LoginActivity. On success it stores the user id
 * and sgid through LoginManager and closes the activity; on failure it shows an auth-failure toast
 * and closes it.
 */
package com.evrovan.haha.sogouhaha;

import com.evrovan.haha.sogouhaha.login.LoginManager;
import com.evrovan.haha.sogouhaha.view.ToastHelper;
import com.evrovan.passportsdk.IResponseUIListener;

import org.json.JSONException;
import org.json.JSONObject;

class LoginAuthListener implements IResponseUIListener{

    final LoginActivity activity;

    LoginAuthListener(LoginActivity activity)
    {
        super();
        this.activity=activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (jsonObject != null) {
            String userId = null;
            String sgId = null;
            // If "sgid" is missing, getString throws after userId is already set, so the login is
            // still saved with a null sgId. If "userid" is missing, nothing is saved and the
            // activity stays open.
            try {
                userId = jsonObject.getString("userid");
                sgId = jsonObject.getString("sgid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (userId != null) {
                LoginManager.getInstance().saveLoginInfo(userId, sgId);
                activity.finish();
            }
        }
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        ToastHelper.show(activity.context, R.string.auth_fail);
        activity.finish();
    }

}
