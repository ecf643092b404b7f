package com.evrovan.passportsdk.share.entity;

/**
 * A share provider's app id, with Weibo's redirect url and scope.
 */
public class AppidObject {
    /**
     * Public fields with no checks; any of them may be null.
     */
    public String appid;
    public String redirectUrl;
    public String scope;
}
