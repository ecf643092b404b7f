/*
 * Starts Weibo login. login stores the caller's listener and a new WeiboSsoListener in public
 * static fields, then opens SogouAssistActivity with the Weibo app id and redirect address as
 * extras. The statics are the channel between this manager and the assist screen, which runs the
 * Weibo authorization. The answer then arrives through mAuthListener.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evrovan.passportsdk.activity.SogouAssistActivity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Weibo login: SogouAssistActivity runs the Weibo authorization, whose token the auth listener
 * exchanges for a passport session. The statics are what the assist screen reads.
 */
public class WeiboLoginManager extends BaseLoginManager {

    public static AuthInfo mAuthInfo;
    public static SsoHandler mSsoHandler;
    /**
     * Each login overwrites this field and mAuthListener, so only the most recent caller gets the
     * answer.
     */
    public static IResponseUIListener mIResponseUIListener;
    public static WeiboAuthListener mAuthListener;

    private static WeiboLoginManager instance;

    final String appId;
    final String redirectUrl;

    private WeiboLoginManager(Context context, String appId, String redirectUrl, String clientId,
                              String clientSecret) {
        super(clientId, clientSecret, context);
        this.appId = appId;
        this.redirectUrl = redirectUrl;
    }

    /**
     * The first call's ids and redirect address are kept; later calls return that instance
     * unchanged.
     */
    public static synchronized WeiboLoginManager getInstance(Context context, String appId, String redirectUrl,
                                                             String clientId, String clientSecret) {
        if (instance == null) {
            instance = new WeiboLoginManager(context, appId, redirectUrl, clientId, clientSecret);
        }
        return instance;
    }

    @Override
    public void login(Activity activity, String appChannel, IResponseUIListener listener, boolean isThirdPart) {
        mIResponseUIListener = listener;
        mAuthListener = new WeiboSsoListener(this, listener, isThirdPart);
        Intent intent = new Intent(activity, SogouAssistActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("redirectUrl", redirectUrl);
        // The screen is started without a request code, so no activity result comes back; the
        // outcome reaches the caller only through the listener.
        activity.startActivity(intent);
    }
}
