/*
 * Stand-in for the Weibo SDK's token, read from an authorization's answer.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * Keeps only token, uid and expiry, without the SDK's refresh token or isSessionValid.
 */
public class Oauth2AccessToken {

    private String token;
    private String uid;
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.token = values.getString("access_token");
        accessToken.uid = values.getString("uid");
        accessToken.expiresTime = System.currentTimeMillis()
                + Long.parseLong(values.getString("expires_in", "0")) * 1000L;
        return accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
