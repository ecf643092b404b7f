/*
 * Handles Weibo's authorization answer, and each callback first closes the assist screen. On
 * completion it saves the Weibo uid as the third-party open id and posts the token to the Weibo
 * auth address, with AuthResponseListener taking the server's answer. A cancel becomes onFail with
 * the cancel code, and an SDK exception becomes onFail with the auth-denied code and the
 * exception's message.
 */
package com.evrovan.passportsdk;

import android.os.Bundle;

import com.evrovan.passportsdk.activity.SogouAssistActivity;
import com.evrovan.passportsdk.http.PassportRequest;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;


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
        // The expiry is sent as seconds remaining: a token expiring 7,200,000 ms from now goes as
        // "7200". A token that has already expired gives a negative number.
        request.setParams(manager.tokenParams(token.getToken(),
                String.valueOf((token.getExpiresTime() - System.currentTimeMillis()) / 1000), isThird,
                token.getUid(), manager.appId));
        request.execute();
    }

    @Override
    public void onCancel() {
        SogouAssistActivity.finishInstance();
        // The caller's listener gets the cancel code here, with no server request made.
        listener.onFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, "操作被取消");
    }

    @Override
    public void onWeiboException(WeiboException e) {
        SogouAssistActivity.finishInstance();
        listener.onFail(PassportConstant.ERR_CODE_AUTH_DENIED, e.getMessage());
    }
}
