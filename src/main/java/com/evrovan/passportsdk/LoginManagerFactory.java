/*
 * Keeps one factory that hands out the provider login managers from the static userEntity, and
 * refreshes the passport SDK config when it is created. The constructor first loads the stored
 * server URLs into PassportInternalConstant. Then, if the stored config is more than a day old, it
 * requests a new one, and FactoryLoginListener gets the answer. applyConfig writes such a config
 * to UploadConfigPrefs. userEntity must be set before createLoginManager is used.
 */
package com.evrovan.passportsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.http.PassportRequest;
import com.evrovan.passportsdk.prefs.UploadConfigPrefs;
import com.evrovan.passportsdk.util.PreferenceUtil;

import org.json.JSONObject;

/**
 * Makes the login manager of each provider from the app's UserEntity, and keeps the SDK config
 * of the passport server up to date.
 */
public class LoginManagerFactory {

    public enum ProviderType {
        QQ, WEIBO, WECHAT, SOGOU
    }

    /**
     * The config is downloaded again when it is older than this.
     */
    private static final long CONFIG_MAX_AGE = 24 * 60 * 60 * 1000L;

    /**
     * Set by the app. It is read for the client id when the config is requested, and for every
     * provider's ids in createLoginManager.
     */
    public static UserEntity userEntity;

    private static LoginManagerFactory instance;

    final Context appContext;

    private LoginManagerFactory(Context context) {
        appContext = context.getApplicationContext();
        PassportInternalConstant.refConfigUrl(appContext);
        // The stored time must be a decimal count of milliseconds, or Long.parseLong throws
        // NumberFormatException.
        long configTime = Long.parseLong(UploadConfigPrefs.getInstance(appContext).getConfigTime());
        // A config stored 25 hours ago is 90,000,000 ms old, which is over the 86,400,000 limit,
        // so it is requested again. One stored 23 hours ago is kept.
        if (System.currentTimeMillis() - configTime > CONFIG_MAX_AGE) {
            PassportRequest request = new PassportRequest(appContext,
                    PassportInternalConstant.PASSPORT_URL_CONFIG, PassportRequest.METHOD_GET, 0,
                    new FactoryLoginListener(this));
            // Without userEntity, the request goes out without client_id.
            if (userEntity != null) {
                request.addParam("client_id", userEntity.getClientId());
            }
            request.execute();
        }
    }

    /**
     * The context of the first call is the one kept.
     */
    public static synchronized LoginManagerFactory getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManagerFactory(context);
        }
        return instance;
    }

    /**
     * The manager of the provider, made with the app's UserEntity.
     */
    public ILoginManager createLoginManager(ProviderType type) {
        // Throws NullPointerException when userEntity is not set.
        String clientId = userEntity.getClientId();
        String clientSecret = userEntity.getClientSecret();
        switch (type) {
            case QQ:
                return QQLoginManager.getInstance(appContext, userEntity.getQqMobileAppId(), clientId, clientSecret);
            case WEIBO:
                return WeiboLoginManager.getInstance(appContext, userEntity.getWeiboMobileAppId(),
                        userEntity.getWeiboRedirectUrl(), clientId, clientSecret);
            case WECHAT:
                return WeiXinLoginManager.getInstance(appContext, userEntity.getWeChatMobileAppId(), null,
                        clientId, clientSecret);
            default:
                return PassportLoginManager.getInstance(appContext, clientId, clientSecret);
        }
    }

    /**
     * The user id of the logged-in user; empty when nobody is logged in.
     */
    public static String getUserId(Context context) {
        // Reads the user info JSON that AuthResponseListener stores after a third-party login.
        String userinfo = PreferenceUtil.getUserinfo(context);
        if (TextUtils.isEmpty(userinfo)) {
            return "";
        }
        try {
            return new JSONObject(userinfo).optString("userid", "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A result for a login screen: the QQ login's answer when it returns to the screen that
     * started it.
     */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IResponseUIListener listener) {
        QQLoginManager.onActivityResultData(requestCode, resultCode, data);
    }

    /**
     * Keeps what the downloaded SDK config sets.
     */
    void applyConfig(Context context, JSONObject config) {
        // A null config changes nothing.
        if (config == null) {
            return;
        }
        // The new URLs reach PassportInternalConstant only when refConfigUrl next runs.
        UploadConfigPrefs prefs = UploadConfigPrefs.getInstance(context);
        // Only keys present in the config are written; a missing key leaves the stored value as it
        // was.
        if (config.has("interface_report")) prefs.setInterfaceReport(config.optString("interface_report"));
        if (config.has("interface_logout")) prefs.setInterfaceLogout(config.optString("interface_logout"));
        if (config.has("interface_sso_qq")) prefs.setInterfaceSsoQq(config.optString("interface_sso_qq"));
        if (config.has("interface_sso_weibo")) prefs.setInterfaceSsoWeibo(config.optString("interface_sso_weibo"));
        if (config.has("interface_sso_wx")) prefs.setInterfaceSsoWx(config.optString("interface_sso_wx"));
        if (config.has("interface_sso_other")) prefs.setInterfaceSsoOther(config.optString("interface_sso_other"));
        if (config.has("interface_pp_login")) prefs.setInterfacePpLogin(config.optString("interface_pp_login"));
        if (config.has("interface_pp_getuserinfo")) prefs.setInterfacePpGetuserinfo(config.optString("interface_pp_getuserinfo"));
        if (config.has("interface_pp_verifyCode")) prefs.setInterfacePpVerifyCode(config.optString("interface_pp_verifyCode"));
        if (config.has("interface_pp_regist")) prefs.setInterfacePpRegist(config.optString("interface_pp_regist"));
        if (config.has("interface_pp_loginCode")) prefs.setInterfacePpLoginCode(config.optString("interface_pp_loginCode"));
        if (config.has("interface_pp_findPsw")) prefs.setInterfacePpFindPsw(config.optString("interface_pp_findPsw"));
        // product_enable is read as a boolean and every other key as a string, http_retryTimes
        // included.
        if (config.has("product_enable")) prefs.setProductEnable(config.optBoolean("product_enable"));
        if (config.has("http_retryTimes")) prefs.setHttpRetryTimes(config.optString("http_retryTimes"));
    }
}
