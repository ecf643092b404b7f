package com.evrovan.passportsdk.entity;

/**
 * A token a provider's own SDK already gave the app, handed on for the passport login.
 */
public class BaseExtraEntity {

    private String accessToken;
    private String uid;
    private String uniqname;

    /**
     * Values are kept as given and none is checked here, so any may be null.
     */
    public BaseExtraEntity(String accessToken, String uid, String uniqname) {
        this.accessToken = accessToken;
        this.uid = uid;
        this.uniqname = uniqname;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getUniqname() {
        return uniqname;
    }
}
