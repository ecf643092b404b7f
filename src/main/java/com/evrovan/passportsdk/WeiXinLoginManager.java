/*
 * Drives sign-in through the WeChat app and turns its authorization reply into a passport server
 * login. getInstance builds one shared manager, whose constructor creates the static iwxapi client
 * from thirdAppId. login checks the client and the installed version, then sends an authorization
 * request with a fixed state string and sets the static isLogin flag. callback receives the result
 * code and Bundle, clears isLogin, takes the code out of the reply URL through parseAuthCode and
 * posts it to the auth URL, where AuthResponseListener handles the answer. logout posts a signed
 * request and clears the stored session.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.http.PassportRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登陆管理器
 */
public class WeiXinLoginManager extends BaseLoginManager implements IOtherSettingManager {

    /**
     * WeiXinLoginManager实例
     */
    public static WeiXinLoginManager sLoginManager;

    /**
     * IWXAPI实例
     */
    public static com.tencent.b.b.h.a_2 iwxapi = null;

    /**
     * 应用上下文
     */
    Context appContext;

    /**
     * 第三方id
     */
    private String thirdAppId = "";

    /**
     * 是否正在进行微信登录
     */
    public static boolean isLogin = false;

    /**
     * 登录的监听器
     */
    private IResponseUIListener listener;

    /**
     * 是否是第三方登录
     */
    private boolean isThirdPart;

    /**
     * 实例标识
     */
    private String instanceId;

    /**
     * 客户端id
     */
    private String clientId;

    /**
     * 客户端签名密钥
     */
    private String signKey;

    /**
     * Only the application context is kept, so the singleton does not hold an Activity. iwxapi is
     * built here, so login, isSupportSSOLogin and isInstalled all rely on this constructor having
     * run.
     */
    private WeiXinLoginManager(Context context, String thirdAppId, String clientId, String signKey) {
        super(clientId, signKey, context);
        this.appContext = context.getApplicationContext();
        this.thirdAppId = thirdAppId;
        this.clientId = clientId;
        this.signKey = signKey;
        instanceId = MobileUtil.getInstanceId(appContext);
        iwxapi = com.tencent.b.b.h.e.a(appContext, thirdAppId, false);
        iwxapi.a(thirdAppId);
    }

    /**
     * Only the first call's arguments take effect. Later calls return the existing manager even if
     * they pass a different app id or key.
     */
    public static synchronized ILoginManager getInstance(Context context, String thirdAppId, String filePath, String clientId, String signKey) {
        if (sLoginManager == null) {
            sLoginManager = new WeiXinLoginManager(context, thirdAppId, clientId, signKey);
        }
        return sLoginManager;
    }

    @Override
    public void login(Activity activity, String thirdPartOpenId, IResponseUIListener listener, boolean isThirdPart) {
        LogManager.getInstance(appContext).addProduct(TAG, "login_weixin");
        // The listener and isThirdPart are stored on the instance because the result arrives later
        // in callback, which reads both.
        this.listener = listener;
        this.isThirdPart = isThirdPart;
        if (!iwxapi.a()) {
            LogManager.getInstance(appContext).addProduct(TAG, "login_weixin_uninstall");
            this.listener.onFail(PassportConstant.ERR_CODE_NOT_INSTALL, "未安装微信");
        } else if (!isSupportSSOLogin(activity)) {
            LogManager.getInstance(appContext).addProduct(TAG, "login_weixin_not_support_sso");
            this.listener.onFail(PassportConstant.ERR_CODE_WEIXIN_NOT_SUPPORT_SSO, "微信版本太低，不支持登陆");
        } else {
            LogManager.getInstance(appContext).addProduct(TAG, "login_weixin_sso");
            // isLogin is set just before the request is sent and is cleared in callback whatever
            // the result. The failure branches above leave it unchanged.
            isLogin = true;
            com.tencent.b.b.f.f req = new com.tencent.b.b.f.f();
            req.c = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_timeline";
            // parseAuthCode checks this state value again, and a reply with any other state is
            // rejected.
            req.d = "sogou_sdk";
            iwxapi.a(req);
        }
    }

    /**
     * 处理微信授权结果的回调
     */
    public void callback(int error, Bundle bundle) {
        isLogin = false;
        // Result codes other than 0, -2, -3 and -4 fall to default, which reports a send failure
        // without writing a log entry.
        switch (error) {
            case 0:
                String authCode = parseAuthCode(bundle);
                // parseAuthCode reports each failure it detects to the listener, so an empty code
                // leads here only to a log entry.
                if (!TextUtils.isEmpty(authCode)) {
                    boolean isThird = isThirdPart;
                    // The listener and third-party flag are captured now, so the
                    // AuthResponseListener built here answers the caller that started this login.
                    final IResponseUIListener responseListener = listener;
                    PassportRequest request = new PassportRequest(appContext, PassportInternalConstant.PASSPORT_URL_AUTH_WEIXIN, 11, 0, new AuthResponseListener(WeiXinLoginManager.this, responseListener));
                    // The one-time code travels as tcode, and LinkedHashMap keeps the parameters
                    // in insertion order.
                    HashMap<String, String> params = new LinkedHashMap<String, String>();
                    String instanceId = WeiXinLoginManager.this.instanceId;
                    params.put("tcode", authCode);
                    params.put("appid_type", "1");
                    params.put("client_id", clientId);
                    params.put("instance_id", instanceId);
                    params.put("isthird", isThird ? "1" : "0");
                    params.put("third_appid", thirdAppId);
                    request.params = params;
                    request.execute();
                } else {
                    LogManager.getInstance(appContext).addProduct(TAG, "login_weixin_sso_succ");
                }
                break;
            case -2:
                listener.onFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, "用户取消1");
                LogManager.getInstance(appContext).addProduct(TAG, "login_weixin_sso_cancel");
                break;
            case -3:
                listener.onFail(PassportConstant.ERR_CODE_LOGIN_SENT_FAILED, "登陆请求失败");
                LogManager.getInstance(appContext).addProduct(TAG, "login_weixin_sso_fail.-3");
                break;
            case -4:
                listener.onFail(PassportConstant.ERR_CODE_AUTH_DENIED, "用户取消2");
                LogManager.getInstance(appContext).addProduct(TAG, "login_weixin_sso_cancel");
                break;
            default:
                listener.onFail(PassportConstant.ERR_CODE_LOGIN_SENT_FAILED, "登陆请求失败");
                break;
        }
    }

    // 解析出Auth Code
    private String parseAuthCode(Bundle intent) {
        String url = intent.getString("_wxapi_sendauth_resp_url");
        String authCode = "";
        if (null != url) {
            String[] strs = url.split("\\?");
            if (strs != null && strs.length >= 2) {
                String[] paramsStr = strs[1].split("&");
                if (paramsStr != null && paramsStr.length >= 2) {
                    JSONObject param = new JSONObject();
                    for (String str : paramsStr) {
                        String[] pair = str.split("=");
                        if (pair.length == 2) {
                            try {
                                param.put(pair[0], pair[1]);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The state must be present and equal to the value login sent; otherwise the
                    // listener gets ERR_CODE_REQUEST_CODE_FAILED and an empty code is returned.
                    if (param.has("state")) {
                        try {
                            if (!"sogou_sdk".equals(param.getString("state"))) {
                                listener.onFail(PassportConstant.ERR_CODE_REQUEST_CODE_FAILED, "state错误");
                                return authCode;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (param.has("code")) {
                            try {
                                authCode = param.getString("code");
                                LogManager.getInstance(appContext).addProduct(TAG, "login_weixin_code_succ");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            listener.onFail(PassportConstant.ERR_CODE_REQUEST_CODE_FAILED, "code解析错误");
                            LogManager.getInstance(appContext).addProduct(TAG, "login_weixin_code_fail");
                        }
                    } else {
                        listener.onFail(PassportConstant.ERR_CODE_REQUEST_CODE_FAILED, "state错误");
                    }
                } else {
                    listener.onFail(PassportConstant.ERR_CODE_REQUEST_CODE_FAILED, "code解析错误");
                }
            } else {
                listener.onFail(PassportConstant.ERR_CODE_REQUEST_CODE_FAILED, "code解析错误");
            }
        } else {
            // A Bundle without the reply URL is reported as a WeChat version too old to log in.
            listener.onFail(PassportConstant.ERR_CODE_WEIXIN_NOT_SUPPORT_SSO, "微信版本太低，请升级");
        }
        return authCode;
    }

    @Override
    public void setWebLoginStatus(boolean isLogin) {

    }

    @Override
    public void logout() {
        // The request has no response listener, and the local state below is cleared right after
        // execute whatever the server answers.
        PassportRequest request = new PassportRequest(appContext, PassportInternalConstant.PASSPORT_URL_LOGOUT, 11, 0, null);
        HashMap<String, String> param = new LinkedHashMap<String, String>();
        String sgid = PreferenceUtil.getSgid(appContext);
        param.put("client_id", clientId);
        param.put("instance_id", instanceId);
        param.put("sgid", sgid);
        // code is computed by CommonUtil.getParamsMD5 from the three params already in the map and
        // signKey, so it has to be added after them.
        param.put("code", CommonUtil.getParamsMD5(param, signKey));
        request.params = param;
        request.execute();
        SsoAccountStore.getInstance(appContext).clear();
        PreferenceUtil.removeThirdPartOpenId(appContext);
        PreferenceUtil.removeUserinfo(appContext);
        PreferenceUtil.removeSgid(appContext);
    }

    @Override
    public void getUserInfo(IResponseUIListener listener) {
        String userinfo = PreferenceUtil.getUserinfo(appContext);
        // Empty stored userinfo and text that is not valid JSON are both reported as failures, not
        // as an empty object.
        if (TextUtils.isEmpty(userinfo)) {
            listener.onFail(PassportConstant.ERR_CODE_USERINFO_NO_CONTENT, "没有用户信息");
        } else {
            try {
                listener.onSuccess(new JSONObject(userinfo));
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "用户信息格式不正确");
            }
        }
    }

    @Override
    public String getThirdPartOpenId() {
        String openId = PreferenceUtil.getThirdPartOpenId(appContext);
        // A missing open id comes back as an empty string, never null.
        return TextUtils.isEmpty(openId) ? "" : openId;
    }

    public static LoginManagerFactory.ProviderType getProviderType() {
        return LoginManagerFactory.ProviderType.WECHAT;
    }

    @Override
    public boolean isSupportSSOLogin(Activity context) {
        boolean isSupport = false;
        if (iwxapi.a()) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo("com.tencent.mm", 0);
                if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                    // Only the first two dot-separated parts of versionName are compared. Example:
                    // 4.5.1 gives 4 and 5, which is unsupported, while 4.6 or 5.0 is supported. A
                    // name whose first two parts are not both numeric skips the check and counts
                    // as supported.
                    String[] strs = packageInfo.versionName.split("\\.");
                    // 4.5及以下版本的微信不支持SSO登录
                    if (strs.length >= 2 && CommonUtil.isNumeric(strs[0]) && CommonUtil.isNumeric(strs[1])) {
                        if (Integer.valueOf(strs[0]) < 4) {
                            return isSupport;
                        } else if (Integer.valueOf(strs[0]) == 4 && Integer.valueOf(strs[1]) <= 5) {
                            return isSupport;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            isSupport = true;
        }
        return isSupport;
    }

    @Override
    public boolean isInstalled(Activity context) {
        return iwxapi.a();
    }
}
