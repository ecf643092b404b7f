/*
 * Stores upload settings and endpoint URLs as key/value entries in one preferences file, passing
 * every read and write to SharedPrefsHelper with the file name SP_NAME. Each setter writes one
 * key. When a key is absent, the URL getters return a default built from a
 * PassportInternalConstant base URL plus a fixed path. A single instance, created on the first
 * getInstance call, holds the application context used by every call. A value written through a
 * setter replaces the default on the next read of the same key.
 */
package com.evrovan.passportsdk.prefs;

import android.content.Context;

import com.evrovan.passportsdk.PassportInternalConstant;

public class UploadConfigPrefs {

    /**
     * Every call passes this name, so all entries share one file. Changing it would leave earlier
     * stored values unread, and the getters would fall back to their defaults.
     */
    private static final String SP_NAME = "pp_uploadConfig";

    /**
     * Stored as text; getConfigTime returns "0" until setConfigTime has written a value.
     */
    private static final String KEY_CONFIG_TIME = "config_time";

    /**
     * These six switches are the only keys written with putBoolean; every other key here is
     * written as a String.
     */
    private static final String KEY_NETFLOW_ENABLE = "netflow_enable";
    private static final String KEY_COMMLOG_ENABLE = "commlog_enable";
    private static final String KEY_PRODUCT_ENABLE = "product_enable";
    private static final String KEY_EXCEPTION_ENABLE = "exception_enable";
    private static final String KEY_ERRORLOG_ENABLE = "errorlog_enable";
    private static final String KEY_RESPONSE_ENABLE = "response_enable";

    /**
     * Limits, gap, timeout and retry count are kept as strings, so any numeric use needs parsing
     * by the reader. For example, getHttpRetryTimes hands back the text "5" when unset.
     */
    private static final String KEY_LIMIT_MOBILE = "limit_mobile";
    private static final String KEY_LIMIT_WIFI = "limit_wifi";
    private static final String KEY_TIME_GAP_M = "timeGap_m";
    private static final String KEY_HTTP_TIMEOUT = "http_timeOut";
    private static final String KEY_HTTP_RETRYTIMES = "http_retryTimes";
    /**
     * Each interface key holds a complete URL, and its getter's default joins a base URL with a
     * path. For example, the logout default is HTTP_PASSPORT_BASE_URL followed by mapp/logout.
     */
    private static final String KEY_INTERFACE_REPORT = "interface_report";
    private static final String KEY_INTERFACE_LOGOUT = "interface_logout";
    private static final String KEY_INTERFACE_SSO_QQ = "interface_sso_qq";
    private static final String KEY_INTERFACE_SSO_WEIBO = "interface_sso_weibo";
    private static final String KEY_INTERFACE_SSO_WX = "interface_sso_wx";
    private static final String KEY_INTERFACE_SSO_OTHER = "interface_sso_other";
    private static final String KEY_INTERFACE_SSO_SWAPSGID = "interface_sso_swapSgid";
    private static final String KEY_INTERFACE_SSO_CHECKAPP = "interface_sso_checkApp";
    private static final String KEY_INTERFACE_PP_LOGIN = "interface_pp_login";
    private static final String KEY_INTERFACE_PP_THIRD_LOGIN = "interface_pp_third_login";
    private static final String KEY_INTERFACE_PP_GETUSERINFO = "interface_pp_getuserinfo";
    private static final String KEY_INTERFACE_PP_VERIFYCODE = "interface_pp_verifyCode";
    private static final String KEY_INTERFACE_PP_REGIST = "interface_pp_regist";
    private static final String KEY_INTERFACE_PP_LOGINCODE = "interface_pp_loginCode";
    private static final String KEY_INTERFACE_PP_FINDPSW = "interface_pp_findPsw";


    /**
     * Created lazily by getInstance and then reused for the rest of the process, which is why only
     * an application context is kept.
     */
    private static UploadConfigPrefs sInstance;
    private Context mContext;

    private UploadConfigPrefs(Context context) {
        // getApplicationContext keeps the long-lived instance from holding on to an Activity or
        // Service passed in as context.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static UploadConfigPrefs getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UploadConfigPrefs(context);
        }
        return sInstance;
    }

    /**
     * The value is saved as given, with no format check.
     */
    public void setConfigTime(String configTime) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_CONFIG_TIME, configTime);
    }

    public String getConfigTime() {
        return SharedPrefsHelper.getString(mContext, SP_NAME, KEY_CONFIG_TIME, "0");
    }

    /**
     * Each of the six switch setters writes only its own boolean key, leaving the others and all
     * string entries untouched.
     */
    public void setNetflowEnable(boolean switchNetflow) {
        SharedPrefsHelper.putBoolean(mContext, SP_NAME, KEY_NETFLOW_ENABLE, switchNetflow);
    }

    public void setCommlogEnable(boolean switchCommlog) {
        SharedPrefsHelper.putBoolean(mContext, SP_NAME, KEY_COMMLOG_ENABLE, switchCommlog);
    }

    public void setProductEnable(boolean switchProduct) {
        SharedPrefsHelper.putBoolean(mContext, SP_NAME, KEY_PRODUCT_ENABLE, switchProduct);
    }

    public void setExceptionEnable(boolean switchException) {
        SharedPrefsHelper.putBoolean(mContext, SP_NAME, KEY_EXCEPTION_ENABLE, switchException);
    }

    public void setErrorlogEnable(boolean switchErrorlog) {
        SharedPrefsHelper.putBoolean(mContext, SP_NAME, KEY_ERRORLOG_ENABLE, switchErrorlog);
    }

    public void setResponseEnable(boolean switchResponse) {
        SharedPrefsHelper.putBoolean(mContext, SP_NAME, KEY_RESPONSE_ENABLE, switchResponse);
    }

    /**
     * The limit, gap, timeout and retry setters store the caller's string as is, without parsing
     * or range checks.
     */
    public void setLimitMobile(String limitMobile) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_LIMIT_MOBILE, limitMobile);
    }

    public void setLimitWifi(String limitWifi) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_LIMIT_WIFI, limitWifi);
    }

    public void setTimeGapM(String timeGapM) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_TIME_GAP_M, timeGapM);
    }

    public void setHttpTimeOut(String httpTimeOut) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_HTTP_TIMEOUT, httpTimeOut);
    }

    public void setHttpRetryTimes(String httpRetryTimes) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_HTTP_RETRYTIMES, httpRetryTimes);
    }

    /**
     * An interface setter overrides the URL default: after setInterfaceReport(u),
     * getInterfaceReport returns u instead of the base URL plus mapp/stat/report.
     */
    public void setInterfaceReport(String interfaceReport) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_INTERFACE_REPORT, interfaceReport);
    }

    public void setInterfaceLogout(String interfaceLogout) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_INTERFACE_LOGOUT, interfaceLogout);
    }

    public void setInterfaceSsoQq(String interfaceSsoQq) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_INTERFACE_SSO_QQ, interfaceSsoQq);
    }

    public void setInterfaceSsoWeibo(String interfaceSsoWeibo) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_INTERFACE_SSO_WEIBO, interfaceSsoWeibo);
    }
    public void setInterfaceSsoWx(String interfaceSsoWx) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_INTERFACE_SSO_WX, interfaceSsoWx);
    }

    public void setInterfaceSsoOther(String interfaceSsoOther) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_INTERFACE_SSO_OTHER, interfaceSsoOther);
    }

    public void setInterfaceSsoSwapSgid(String interfaceSsoSwapSgid) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_INTERFACE_SSO_SWAPSGID, interfaceSsoSwapSgid);
    }

    public void setInterfaceSsoCheckApp(String interfaceSsoCheckApp) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_INTERFACE_SSO_CHECKAPP, interfaceSsoCheckApp);
    }

    public void setInterfacePpLogin(String interfacePpLogin) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_INTERFACE_PP_LOGIN, interfacePpLogin);
    }

    public void setInterfacePpThirdLogin(String interfacePpThirdLogin) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_INTERFACE_PP_THIRD_LOGIN, interfacePpThirdLogin);
    }

    public void setInterfacePpGetuserinfo(String interfacePpGetuserinfo) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_INTERFACE_PP_GETUSERINFO, interfacePpGetuserinfo);
    }

    public void setInterfacePpVerifyCode(String interfacePpverifycode) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_INTERFACE_PP_VERIFYCODE, interfacePpverifycode);
    }

    public void setInterfacePpRegist(String interfacePpregist) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_INTERFACE_PP_REGIST, interfacePpregist);
    }

    public void setInterfacePpLoginCode(String interfacePploginCode) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_INTERFACE_PP_LOGINCODE, interfacePploginCode);
    }

    public void setInterfacePpFindPsw(String interfacePpfindpsw) {
        SharedPrefsHelper.putString(mContext, SP_NAME, KEY_INTERFACE_PP_FINDPSW, interfacePpfindpsw);
    }

    /**
     * The report, logout, user-info, verify-code, register, captcha and find-password defaults use
     * the HTTP base URL. The SSO, login and third-login defaults use the HTTPS base.
     */
    public String getInterfaceReport() {
        return SharedPrefsHelper.getString(mContext, SP_NAME, KEY_INTERFACE_REPORT, PassportInternalConstant.HTTP_PASSPORT_BASE_URL + "mapp/stat/report");
    }

    public String getInterfaceLogout() {
        return SharedPrefsHelper.getString(mContext, SP_NAME, KEY_INTERFACE_LOGOUT, PassportInternalConstant.HTTP_PASSPORT_BASE_URL + "mapp/logout");
    }

    /**
     * This and getConfigTime are the only getters that do not return a URL. Its default "5" is a
     * string, so callers must convert it before using it as a number.
     */
    public String getHttpRetryTimes() {
        return SharedPrefsHelper.getString(mContext, SP_NAME, KEY_HTTP_RETRYTIMES, "5");
    }

    /**
     * The QQ, Weibo and WeChat defaults differ only in the last path segment after
     * connect/sso/afterauth/: qq, sina and weixin.
     */
    public String getInterfaceSsoQq() {
        return SharedPrefsHelper.getString(mContext, SP_NAME, KEY_INTERFACE_SSO_QQ, PassportInternalConstant.HTTPS_PASSPORT_BASE_URL + "connect/sso/afterauth/qq");
    }

    public String getInterfaceSsoWeibo() {
        return SharedPrefsHelper.getString(mContext, SP_NAME, KEY_INTERFACE_SSO_WEIBO, PassportInternalConstant.HTTPS_PASSPORT_BASE_URL + "connect/sso/afterauth/sina");
    }

    public String getInterfaceSsoWx() {
        return SharedPrefsHelper.getString(mContext, SP_NAME, KEY_INTERFACE_SSO_WX, PassportInternalConstant.HTTPS_PASSPORT_BASE_URL + "connect/sso/afterauth/weixin");
    }

    /**
     * This default stops at afterauth/ with no provider segment, unlike the three defaults above.
     */
    public String getInterfaceSsoOther() {
        return SharedPrefsHelper.getString(mContext, SP_NAME, KEY_INTERFACE_SSO_OTHER, PassportInternalConstant.HTTPS_PASSPORT_BASE_URL + "connect/sso/afterauth/");
    }

    /**
     * The swapsgid and checkapp defaults both sit under mapp/sso/ on the HTTPS base.
     */
    public String getInterfaceSsoSwapSgid() {
        return SharedPrefsHelper.getString(mContext, SP_NAME, KEY_INTERFACE_SSO_SWAPSGID, PassportInternalConstant.HTTPS_PASSPORT_BASE_URL + "mapp/sso/swapsgid");
    }

    public String getInterfaceSsoCheckApp() {
        return SharedPrefsHelper.getString(mContext, SP_NAME, KEY_INTERFACE_SSO_CHECKAPP, PassportInternalConstant.HTTPS_PASSPORT_BASE_URL + "mapp/sso/checkapp");
    }

    public String getInterfacePpLogin() {
        return SharedPrefsHelper.getString(mContext, SP_NAME, KEY_INTERFACE_PP_LOGIN, PassportInternalConstant.HTTPS_PASSPORT_BASE_URL + "wap/login");
    }

    public String getInterfacePpThirdLogin() {
        return SharedPrefsHelper.getString(mContext, SP_NAME, KEY_INTERFACE_PP_THIRD_LOGIN, PassportInternalConstant.HTTPS_PASSPORT_BASE_URL + "connect/login");
    }

    public String getInterfacePpGetuserinfo() {
        return SharedPrefsHelper.getString(mContext, SP_NAME, KEY_INTERFACE_PP_GETUSERINFO, PassportInternalConstant.HTTP_PASSPORT_BASE_URL + "mapp/userinfo/getuserinfo");
    }

    public String getInterfacePpVerifyCode() {
        return SharedPrefsHelper.getString(mContext, SP_NAME, KEY_INTERFACE_PP_VERIFYCODE, PassportInternalConstant.HTTP_PASSPORT_BASE_URL + "web/sendsms");
    }

    public String getInterfacePpRegist() {
        return SharedPrefsHelper.getString(mContext, SP_NAME, KEY_INTERFACE_PP_REGIST, PassportInternalConstant.HTTP_PASSPORT_BASE_URL + "wap/reguser");
    }

    public String getInterfacePpLoginCode() {
        // Unlike its neighbours, this default has no wap/ or mapp/ prefix: the path is just
        // captcha.
        return SharedPrefsHelper.getString(mContext, SP_NAME, KEY_INTERFACE_PP_LOGINCODE, PassportInternalConstant.HTTP_PASSPORT_BASE_URL + "captcha");
    }

    public String getInterfacePpFindPsw() {
        return SharedPrefsHelper.getString(mContext, SP_NAME, KEY_INTERFACE_PP_FINDPSW, PassportInternalConstant.HTTP_PASSPORT_BASE_URL + "wap/findpwd");
    }

}
