package com.evrovan.passportsdk.share;

public enum ShareManagerFactory$ProviderType {
        QQ, WEIBO, WECHAT,FACEBOOK;
    }
