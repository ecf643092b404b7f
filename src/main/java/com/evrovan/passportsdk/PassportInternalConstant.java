/*
 * Holds the passport server URLs as static fields. The config download and sgid verification URLs
 * are final and always point at the built-in host. The others start with built-in defaults and are
 * replaced by refConfigUrl with the values stored in UploadConfigPrefs. LoginManagerFactory calls
 * refConfigUrl when it is created.
 */
package com.evrovan.passportsdk;

import android.content.Context;

import com.evrovan.passportsdk.prefs.UploadConfigPrefs;

/**
 * Addresses of the passport server. The PASSPORT_URL_* values follow the downloaded SDK config
 * once refConfigUrl has read it.
 */
public class PassportInternalConstant {

    public static final String HTTP_PASSPORT_BASE_URL = "http://passport.example/";
    public static final String HTTPS_PASSPORT_BASE_URL = "https://passport.example/";

    public static final String PASSPORT_URL_CONFIG = HTTP_PASSPORT_BASE_URL + "mapp/config";
    public static final String PASSPORT_URL_VERIFY_SGID = HTTP_PASSPORT_BASE_URL + "mapp/verifysgid";

    /**
     * These fields are not final, so any code reading them must run after refConfigUrl to see the
     * configured addresses.
     */
    public static String PASSPORT_URL_LOGOUT = HTTP_PASSPORT_BASE_URL + "mapp/logout";
    public static String PASSPORT_URL_GETUSERINFO = HTTP_PASSPORT_BASE_URL + "mapp/userinfo/getuserinfo";
    public static String PASSPORT_URL_LOGIN = HTTPS_PASSPORT_BASE_URL + "wap/login";
    public static String PASSPORT_URL_SEND_SMS = HTTP_PASSPORT_BASE_URL + "web/sendsms";
    public static String PASSPORT_URL_REGIST = HTTP_PASSPORT_BASE_URL + "wap/reguser";
    public static String PASSPORT_URL_CHECKCODE = HTTP_PASSPORT_BASE_URL + "captcha";
    public static String PASSPORT_URL_AUTH_QQ = HTTPS_PASSPORT_BASE_URL + "connect/sso/afterauth/qq";
    public static String PASSPORT_URL_AUTH_WEIBO = HTTPS_PASSPORT_BASE_URL + "connect/sso/afterauth/sina";
    public static String PASSPORT_URL_AUTH_WEIXIN = HTTPS_PASSPORT_BASE_URL + "connect/sso/afterauth/weixin";
    public static String PASSPORT_URL_AUTH_HUAWEI = HTTPS_PASSPORT_BASE_URL + "connect/sso/afterauth/huawei";
    public static String PASSPORT_URL_AUTH_FACEBOOK = HTTPS_PASSPORT_BASE_URL + "connect/sso/afterauth/facebook";

    /**
     * Every replaceable field is overwritten on each call with what the prefs hold at that moment.
     */
    public static void refConfigUrl(Context context) {
        UploadConfigPrefs prefs = UploadConfigPrefs.getInstance(context);
        PASSPORT_URL_LOGOUT = prefs.getInterfaceLogout();
        PASSPORT_URL_GETUSERINFO = prefs.getInterfacePpGetuserinfo();
        PASSPORT_URL_LOGIN = prefs.getInterfacePpLogin();
        // The SMS field takes the verifyCode interface, and the check-code field takes the
        // loginCode interface.
        PASSPORT_URL_SEND_SMS = prefs.getInterfacePpVerifyCode();
        PASSPORT_URL_REGIST = prefs.getInterfacePpRegist();
        PASSPORT_URL_CHECKCODE = prefs.getInterfacePpLoginCode();
        PASSPORT_URL_AUTH_QQ = prefs.getInterfaceSsoQq();
        PASSPORT_URL_AUTH_WEIBO = prefs.getInterfaceSsoWeibo();
        PASSPORT_URL_AUTH_WEIXIN = prefs.getInterfaceSsoWx();
        // Both take the single sso_other address with the provider name appended, so an address
        // ending in afterauth/ gives afterauth/huawei.
        PASSPORT_URL_AUTH_HUAWEI = prefs.getInterfaceSsoOther() + "huawei";
        PASSPORT_URL_AUTH_FACEBOOK = prefs.getInterfaceSsoOther() + "facebook";
    }
}
