/*
 * Stand-in for the QQ sign-in and share SDK. There is no QQ app here: a login answers with an
 * openid, token and expiry made from the app id, a share with success when it carries a title and
 * a target url. Setting answer to CANCEL or ERROR makes the next answers a cancel or an error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Tencent {

    public static final int COMPLETE = 0;
    public static final int CANCEL = 1;
    public static final int ERROR = 2;

    public static int answer = COMPLETE;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final String appId;
    private String accessToken;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    private static void reply(final IUiListener listener, final Object response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (answer == CANCEL) {
                    listener.onCancel();
                } else if (answer == ERROR || response == null) {
                    listener.onError(new UiError(-6, "request refused"));
                } else {
                    listener.onComplete(response);
                }
            }
        });
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        JSONObject response = new JSONObject();
        try {
            String openid = Integer.toHexString((appId + "/" + activity.getPackageName()).hashCode());
            response.put("ret", 0);
            response.put("openid", openid);
            response.put("access_token", "qq-" + openid + "-" + scope);
            response.put("expires_in", "7776000");
        } catch (Exception e) {
            response = null;
        }
        reply(listener, response);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        // expiresIn is ignored in this stub; the QQ SDK keeps it as the token's expiry.
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(Bundle params, IUiListener listener) {
        boolean complete = params != null && params.getString("title") != null && params.getString("targetUrl") != null;
        reply(listener, complete ? new JSONObject() : null);
    }

    /**
     * An answer that came back as an activity result; this SDK answers directly, so there is none.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
