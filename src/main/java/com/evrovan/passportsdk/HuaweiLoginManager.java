/*
 * Logs in with an access token and uid that the app already holds in a BaseExtraEntity, so login
 * sends one signed request and opens no provider screen. HuaweiLoginCallback handles the reply and
 * reads appContext and entity from this singleton. logout, getUserInfo and getThirdPartOpenId also
 * work through appContext, which destroy clears.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evrovan.passportsdk.entity.BaseExtraEntity;
import com.evrovan.passportsdk.http.PassportRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiLoginManager extends BaseLoginManager {

    /**
     * Package-visible for HuaweiLoginCallback; set from getApplicationContext in the constructor
     * and set to null by destroy.
     */
    Context appContext;
    private static HuaweiLoginManager instance;
    private String clientId;
    private String clientSecret;
    /**
     * Supplies the access token, uid and uniqname for login; the uid also becomes the stored open
     * id on success.
     */
    BaseExtraEntity entity;
    /**
     * Read once at construction and reused by login and logout, whereas the base class reads it
     * for each request.
     */
    private String instanceId;
    private String mobileAppId;

    private HuaweiLoginManager(Context context, String mobileAppId, String clientId, String clientSecret,
                               BaseExtraEntity extraEntity) {
        super(clientId, clientSecret, context);
        appContext = context.getApplicationContext();
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        entity = extraEntity;
        this.mobileAppId = mobileAppId;
        instanceId = MobileUtil.getInstanceId(appContext);
        Logger.i("HuaWeiLoginMananger", String.format("[HuaWeiLoginMananger] mContext=%s, mClientId=%s, " +
                        "mobileAppId=%s, mInstanceId=%s",
                appContext, clientId, mobileAppId, instanceId));
    }

    /**
     * The first call's arguments stick, so a new token in a later extraEntity is ignored until
     * destroy resets instance.
     */
    public synchronized static HuaweiLoginManager getInstance(Context context, String mobileAppId,
                                                              String clientId, String clientSecret,
                                                              BaseExtraEntity extraEntity) {
        if (instance == null) {
            instance = new HuaweiLoginManager(context, mobileAppId, clientId, clientSecret, extraEntity);
        }
        return instance;
    }

    @Override
    public void destroy() {
        Logger.i("HuaWeiLoginMananger", "[destroy] [call] mContext=" + appContext
                + ", mInstance=" + instance);
        // Nulling instance lets the next getInstance start over with a new entity.
        appContext = null;
        instance = null;
    }

    @Override
    public String getThirdPartOpenId() {
        String openId = PreferenceUtil.getThirdPartOpenId(appContext);
        Logger.i("HuaWeiLoginMananger", "[getThirdPartOpenId] [call] openId=" + openId);
        return openId;
    }

    @Override
    public void getUserInfo(IResponseUIListener listener) {
        String userInfoStr = PreferenceUtil.getUserinfo(appContext);
        Logger.i("HuaWeiLoginMananger", "[getUserInfo] [call] userInfo=" + userInfoStr);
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
    public void login(Activity activity, String appChannel, IResponseUIListener listener, boolean getThirdUser) {
        Logger.i("HuaWeiLoginMananger", "##login## [login] [call] activity=" + activity.getLocalClassName()
                + ", getThirdUser=" + getThirdUser);
        // The activity is only used for its class name in the log.
        PassportRequest request = new PassportRequest(appContext,
                PassportInternalConstant.PASSPORT_URL_AUTH_HUAWEI,
                11, 0,
                new HuaweiLoginCallback(this, listener));
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("access_token", entity.getAccessToken());
        params.put("client_id", clientId);
        // expires_in is a fixed literal, not read from the entity.
        params.put("expires_in", "7776000");
        params.put("instance_id", instanceId);
        params.put("isthird", "1");
        params.put("openid", entity.getUid());
        // Signed over the six entries put so far; uniqname and third_appid are added after code.
        String code = CommonUtil.getParamsMD5(params, clientSecret);
        params.put("code", code);
        params.put("uniqname", entity.getUniqname());
        params.put("third_appid", mobileAppId);
        request.setParams(params);
        request.execute();
    }

    @Override
    public void logout() {
        // After destroy there is no context, so nothing is cleared and no request is sent.
        if (appContext == null) {
            Logger.i("HuaWeiLoginMananger", "##logout## [logout] [call] [fail, because context is null]");
            return;
        }
        PassportRequest request = new PassportRequest(appContext,
                PassportInternalConstant.PASSPORT_URL_LOGOUT,
                11, 0, null);
        // Read before removeSgid below, so the request names the session being ended.
        String sgid = PreferenceUtil.getSgid(appContext);
        Logger.i("HuaWeiLoginMananger", "##logout## [logout] [call] sgid=" + sgid + ", clientId=" + clientId);
        HashMap<String, String> params = new LinkedHashMap<>();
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
