/*
 * Holds the app's configuration for the passport SDK as a plain bean. The client credentials, the
 * QQ, WeChat and Weibo app ids and the Weibo redirect address have setters. The user account,
 * web-view skin, find-password options and SSO app list have only getters, so here they keep their
 * defaults: null, or false for the two booleans.
 */
package com.evrovan.passportsdk.entity;

import java.util.List;

/**
 * What the app tells the passport SDK about itself: its client credentials, the third-party app
 * ids and the find-password page's options.
 */
public class UserEntity {

    /**
     * clientId and clientSecret are what RegistActivity passes to RegistManager, which signs
     * requests with them.
     */
    private String clientId;
    private String clientSecret;
    private String qqMobileAppId;
    private String weChatMobileAppId;
    private String weiboMobileAppId;
    /**
     * Passed with the Weibo app id to the assist screen for authorization.
     */
    private String weiboRedirectUrl;
    private String userAccount;
    private String webViewSkin;
    private String findPasswordReturnUrl;
    /**
     * This flag and the next have no setter, so they read false unless set by reflection or a
     * subclass.
     */
    private boolean findPasswordDestroyFlag;
    private boolean findPasswordPauseTimers;
    /**
     * Null unless assigned outside the shown setters, so callers must handle null.
     */
    private List<String> ssoAppList;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getQqMobileAppId() {
        return qqMobileAppId;
    }

    public void setQqMobileAppId(String qqMobileAppId) {
        this.qqMobileAppId = qqMobileAppId;
    }

    public String getWeChatMobileAppId() {
        return weChatMobileAppId;
    }

    public void setWeChatMobileAppId(String weChatMobileAppId) {
        this.weChatMobileAppId = weChatMobileAppId;
    }

    public String getWeiboMobileAppId() {
        return weiboMobileAppId;
    }

    public void setWeiboMobileAppId(String weiboMobileAppId) {
        this.weiboMobileAppId = weiboMobileAppId;
    }

    public String getWeiboRedirectUrl() {
        return weiboRedirectUrl;
    }

    public void setWeiboRedirectUrl(String weiboRedirectUrl) {
        this.weiboRedirectUrl = weiboRedirectUrl;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getWebViewSkin() {
        return webViewSkin;
    }

    public String getFindPasswordReturnUrl() {
        return findPasswordReturnUrl;
    }

    public boolean isFindPasswordDestroyFlag() {
        return findPasswordDestroyFlag;
    }

    public boolean isFindPasswordPauseTimers() {
        return findPasswordPauseTimers;
    }

    public List<String> getSsoAppList() {
        return ssoAppList;
    }
}
