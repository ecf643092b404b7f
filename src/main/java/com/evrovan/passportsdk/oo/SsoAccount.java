package com.evrovan.passportsdk.oo;

/**
 * An account another app on the device is logged in with.
 */
public class SsoAccount {
    public String accountType;
    public String avatarUrl;
    public String sgid;
    public String uniqname;
    public String userId;
    /**
     * A boxed Long, so it may be null and needs a check before unboxing.
     */
    public Long infoTime;
    public String packageName;
}
