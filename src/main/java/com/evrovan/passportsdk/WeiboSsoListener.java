package com.evrovan.passportsdk;

import android.os.Bundle;

import com.evrovan.passportsdk.activity.SogouAssistActivity;
import com.evrovan.passportsdk.http.PassportRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Takes the Weibo authorization's answer: closes the assist screen and exchanges the token at the
 * passport server.
 */
class WeiboSsoListener implements WeiboAuthListener {

    final WeiboLoginManager manager;
    final IResponseUIListener listener;
    final boolean isThird;

    WeiboSsoListener(WeiboLoginManager manager, IResponseUIListener listener, boolean isThird) {
        this.manager = manager;
        this.listener = listener;
        this.isThird = isThird;
    }

    @Override
    public void onComplete(Bundle values) {
        SogouAssistActivity.finishInstance();
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
        PreferenceUtil.setThirdPartOpenId(manager.context, token.getUid());
        PassportRequest request = new PassportRequest(manager.context,
                PassportInternalConstant.PASSPORT_URL_AUTH_WEIBO, 11, 0, new AuthResponseListener(manager, listener));
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("access_token", token.getToken());
        params.put("client_id", manager.clientId);
        params.put("expires_in", String.valueOf((token.getExpiresTime() - System.currentTimeMillis()) / 1000));
        params.put("instance_id", MobileUtil.getInstanceId(manager.context));
        params.put("isthird", isThird ? "1" : "0");
        params.put("openid", token.getUid());
        params.put("code", CommonUtil.getParamsMD5(params, manager.clientSecret));
        params.put("third_appid", manager.appId);
        request.setParams(params);
        request.execute();
    }

    @Override
    public void onCancel() {
        SogouAssistActivity.finishInstance();
        listener.onFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, "操作被取消");
    }

    @Override
    public void onWeiboException(WeiboException e) {
        SogouAssistActivity.finishInstance();
        listener.onFail(PassportConstant.ERR_CODE_AUTH_DENIED, e.getMessage());
    }
}
