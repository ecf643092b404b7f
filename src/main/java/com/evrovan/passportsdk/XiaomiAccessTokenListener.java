/*
 * Handles the HTTP reply to the Xiaomi access-token request. The body is parsed as JSON once a
 * marker string is removed. An error object ends the flow through MILoginManager.onFail. Otherwise
 * the tokens, openId and expiry are written onto the manager, and its loginSogouPassport is
 * started with the manager's stored loginFlag and listener.
 */
package com.evrovan.passportsdk;

import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.upd.alex.httprequest.callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class XiaomiAccessTokenListener implements ResponseCallback {
    final MILoginManager manager;

    XiaomiAccessTokenListener(MILoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(int responseCode, String entity) {

        // responseCode is only logged; whether the request succeeded is decided from the body
        // alone.
        Logger.i("MILoginManager", "[getAccessToken.onResponse] [get xiaomi access token result] responseCode=" + responseCode);

        try {

            // strip the prefix the server puts before the json body
            String start = "&&&START&&&";
            // replace removes every occurrence of the marker, not only a leading one.
            entity = entity.replace(start, "");
            JSONObject result = new JSONObject(entity);
            if (result.has("error")) {

                String errCode = result.getString("error");
                String errMsg = result.getString("error_description");
                // The error field is parsed as an integer, so a body with error "96013" reaches
                // onFail as code 96013.
                manager.onFail(Integer.valueOf(errCode), errMsg);

            } else {

                // Each getString throws on a missing key. The flow then goes to the -5 failure,
                // with any fields assigned before it already overwritten on the manager.
                manager.accessToken = result.getString("access_token");
                manager.refreshToken = result.getString("refresh_token");
                manager.openId = result.getString("openId");
                PreferenceUtil.setThirdPartOpenId(manager.context, manager.openId);
                manager.expiresIn = result.getString("expires_in");
                // The manager's own listener is passed on, so the final result reaches the
                // listener that started the login.
                manager.loginSogouPassport(manager.openId, manager.accessToken, manager.expiresIn, manager.loginFlag, manager.listener);

            }
        } catch (JSONException e) {

            e.printStackTrace();
            manager.onFail(-5, "小米json解析出现问题");
        }
    }
}
