/*
 * Drives login through FacebookAssistActivity and turns a token JSON into a passport session.
 * login stores the caller's listener, starts the activity and registers a FacebookAssistCallback
 * bound to this manager. loginSogouPassport signs the token and profile fields and sends them with
 * FacebookLoginCallback as the reply handler. The singleton also reports SSO support through the
 * SDK's NativeProtocol, and its logout ends the SDK session before the passport one.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.internal.NativeProtocol;
import com.facebook.login.LoginManager;
import com.evrovan.passportsdk.activity.FacebookAssistActivity;
import com.evrovan.passportsdk.http.PassportRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.ConfigUtils;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook login singleton. The Facebook token from the assist activity is exchanged for a Sogou
 * passport session. The id, secret and context are kept in separate fields because destroy()
 * clears appContext.
 */
public class FacebookLoginManager extends BaseLoginManager implements IOtherSettingManager {
    /**
     * Copies of the id and secret that the base class keeps private; loginSogouPassport and logout
     * need them for signing.
     */
    private String clientId;
    private String clientSecret;
    private String appId;
    private static FacebookLoginManager instance;
    /**
     * getInstance passes the application context. destroy sets this to null, after which logout
     * returns early.
     */
    Context appContext;
    private FacebookAssistCallback assistCallback;
    /**
     * Set by login and cleared by destroy; package-visible so other classes in the package can
     * reach the caller's listener.
     */
    IResponseUIListener listener;

    private FacebookLoginManager(Context context, String clientId, String clientSecret, String appId) {
        super(clientId, clientSecret, context);
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.appId = appId;
        appContext = context;
        Logger.i("FacebookLoginManager", String.format("[FacebookLoginManager] clientId=%s, appId=%s",
                clientId, appId));
        // Only appId is checked here; clientId and secret are passed on unchecked.
        ConfigUtils.checkArgs("[FacebookLoginManager] appId", appId);
    }

    /**
     * Arguments matter only when no instance exists. Later calls return the same manager even with
     * a different id, secret or appId, until destroy clears instance.
     */
    public synchronized static FacebookLoginManager getInstance(Context context, String clientId, String clientSecret,
                                                                String appId) {
        if (instance == null) {
            instance = new FacebookLoginManager(context.getApplicationContext(), clientId, clientSecret,
                    appId);
        }
        return instance;
    }

    /**
     * Values are read with optString, so a missing key is sent as "" instead of failing; e.g. a
     * token without mid_avatar still sends mid_avatar="".
     */
    final void loginSogouPassport(final JSONObject token) {
        Logger.i("FacebookLoginManager", "[loginSogouPassport]");
        PassportRequest request = new PassportRequest(appContext,
                PassportInternalConstant.PASSPORT_URL_AUTH_FACEBOOK, 11, 0,
                new FacebookLoginCallback(this));
        // A LinkedHashMap keeps insertion order. The signature covers only the entries added
        // before "code" and is computed with clientSecret.
        HashMap<String, String> params = new LinkedHashMap<>();
        String instanceId = MobileUtil.getInstanceId(appContext);
        params.put("access_token", token.optString("access_token"));
        params.put("client_id", clientId);
        params.put("expires_in", token.optString("expires_in"));
        params.put("instance_id", instanceId);
        params.put("isthird", "1");
        params.put("openid", token.optString("openid"));
        String code = CommonUtil.getParamsMD5(params, clientSecret);
        params.put("code", code);
        params.put("third_appid", appId);

        // Unlike the base tokenParams map, this request also carries the four profile fields from
        // the token.
        String uniqname = token.optString("uniqname");
        String largeAvatar = token.optString("large_avatar");
        String midAvatar = token.optString("mid_avatar");
        String tinyAvatar = token.optString("tiny_avatar");
        params.put("uniqname", uniqname);
        params.put("large_avatar", largeAvatar);
        params.put("mid_avatar", midAvatar);
        params.put("tiny_avatar", tinyAvatar);
        request.setParams(params);
        request.execute();
    }

    @Override
    public void destroy() {
        // Clears the static instance so the next getInstance builds a manager with fresh
        // arguments. Holders of the old reference keep an object whose appContext is now null.
        Logger.i("FacebookLoginManager", "[destroy] [call] listener=" + listener + ",mContext=" + appContext + ",manager=" + instance);
        listener = null;
        appContext = null;
        instance = null;
    }

    @Override
    public String getThirdPartOpenId() {
        // Same lookup as the base class, but through appContext, which is null after destroy.
        String openId = PreferenceUtil.getThirdPartOpenId(appContext);
        Logger.i("FacebookLoginManager", "[getThirdPartOpenId] [call] openId=" + openId);
        return openId;
    }

    @Override
    public void getUserInfo(IResponseUIListener listener) {
        String userInfoStr = PreferenceUtil.getUserinfo(appContext);
        Logger.i("FacebookLoginManager", "[getUserInfo] [call] userInfo=" + userInfoStr);
        // The null test is also covered by isEmpty. Results match the base getUserInfo apart from
        // logging and the context used.
        if (userInfoStr == null || TextUtils.isEmpty(userInfoStr)) {
            listener.onFail(PassportConstant.ERR_CODE_USERINFO_NO_CONTENT, "没有用户信息");
        } else {
            try {
                listener.onSuccess(new JSONObject(userInfoStr));
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "用户信息格式不正确");
            }
        }
    }

    @Override
    public boolean isInstalled(Activity activity) {
        // Reports the SSO check, not whether a package is present.
        boolean installed = isSupportSSOLogin(activity);
        Logger.i("FacebookLoginManager", "[isInstalled] [call] isInstalled=" + installed);
        return installed;
    }

    @Override
    public boolean isSupportSSOLogin(Activity activity) {
        boolean support = false;
        // SSO counts as supported only when some protocol version is available and a platform
        // service intent can be created for the activity.
        int latestversion = NativeProtocol.getLatestAvailableProtocolVersionForService(NativeProtocol.PROTOCOL_VERSION_20121101);
        if (latestversion != NativeProtocol.NO_PROTOCOL_AVAILABLE) {
            Intent check = NativeProtocol.createPlatformServiceIntent(activity);
            if (check != null) {
                support = true;
            }
            Logger.i("FacebookLoginManager", "[isSupportSSOLogin] [call] isSupport=" + support);
        }
        return support;
    }

    @Override
    public void login(Activity activity, String appChannel, IResponseUIListener listener, boolean getThirdUser) {
        Logger.i("FacebookLoginManager", "##login## [login] [call]");
        // The listener is stored before the assist activity starts, so it is in place when the
        // flow reports back.
        this.listener = listener;
        FacebookAssistActivity.start(activity);
        assistCallback = new FacebookAssistCallback(this);
        FacebookAssistActivity.setCallback(assistCallback);
    }

    @Override
    public void logout() {
        // The SDK session is ended even when appContext is null, before the early return below.
        LoginManager.getInstance().logOut();
        if (appContext == null) {
            Logger.i("FacebookLoginManager", "##logout## [logout] [call] [fail, because context is null]");
            return;
        }
        // Mirrors BaseLoginManager.logout through appContext. The sgid is read before removeSgid,
        // so the request names the session being ended.
        String sgid = PreferenceUtil.getSgid(appContext);
        Logger.i("FacebookLoginManager", "##logout## [logout] [call] sgid=" + sgid + ",clientId=" + clientId);
        PassportRequest request = new PassportRequest(appContext,
                PassportInternalConstant.PASSPORT_URL_LOGOUT,
                11, 0, null);
        HashMap<String, String> params = new LinkedHashMap<>();
        String instanceId = MobileUtil.getInstanceId(appContext);
        params.put("client_id", clientId);
        params.put("instance_id", instanceId);
        params.put("sgid", sgid);
        String code = CommonUtil.getParamsMD5(params, clientSecret);
        params.put("code", code);
        request.setParams(params);
        SsoAccountStore.getInstance(appContext).clear();
        PreferenceUtil.removeThirdPartOpenId(appContext);
        PreferenceUtil.removeUserinfo(appContext);
        PreferenceUtil.removeSgid(appContext);
        request.execute();

    }
}
