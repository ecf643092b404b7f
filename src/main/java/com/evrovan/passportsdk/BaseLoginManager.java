/*
 * Shared base for the provider login managers. It keeps the client id, secret and application
 * context, and implements the passport calls that subclasses reuse or override. Session state
 * lives in PreferenceUtil and SsoAccountStore, so getSgid, getUserInfo and getThirdPartOpenId read
 * what a login or user info callback stored earlier, and logout wipes it. Requests are signed in
 * one of two ways. requestUserInfo and verifySgid send an MD5 of instance id, client id, secret
 * and a millisecond timestamp that also travels as ct. logout and tokenParams instead hash an
 * ordered parameter map with the secret through CommonUtil.getParamsMD5.
 */
package com.evrovan.passportsdk;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.passportsdk.http.PassportRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLoginManager implements ILoginManager {

    private String clientId;
    private String clientSecret;
    /**
     * Package-visible so callbacks such as UserInfoCallback can write preferences through
     * manager.context. The constructor stores the application context here, so the manager does
     * not keep an Activity alive.
     */
    Context context;

    public BaseLoginManager(String clientId, String clientSecret, Context context) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        // A null context throws NullPointerException here, before any field is usable.
        this.context = context.getApplicationContext();
    }

    @Override
    public String getSgid() {
        String sgId = PreferenceUtil.getSgid(context);
        Logger.i("LoginManagerImpl", "[getSgid] [call] sgId=" + sgId);
        return sgId;
    }

    /**
     * Chooses the app id by substring of the stored user id. "qq" is tested before "weixin", so an
     * id containing both gives the QQ id. Any other id gives null, which requestUserInfo then
     * leaves out. The user id must be non-null, or contains throws.
     */
    private String getThirdAppId() {
        String userId = LoginManagerFactory.getUserId(context);
        String thirdId = null;
        if (userId.contains("qq")) {
            thirdId = LoginManagerFactory.userEntity.getQqMobileAppId();
        } else if (userId.contains("weixin")) {
            thirdId = LoginManagerFactory.userEntity.getWeChatMobileAppId();
        }
        return thirdId;
    }

    @Override
    public void requestUserInfo(String[] fields, IResponseUIListener listener) {
        Logger.i("LoginManagerImpl", "[requestUserInfo] [call]");
        UserInfoCallback onAuthCallback = new UserInfoCallback(this, listener);
        PassportRequest request = new PassportRequest(context,
                PassportInternalConstant.PASSPORT_URL_GETUSERINFO,
                11,
                0, onAuthCallback);
        // One timestamp feeds both ct and the hash, so the server can rebuild code from the ct it
        // receives. The hash input is instance id, client id, secret and ts joined with no
        // separators; e.g. ts 1234 makes the hashed string end in "1234" and ct "1234".
        long ts = System.currentTimeMillis();
        request.addParam("sgid", getSgid());
        request.addParam("client_id", clientId);
        request.addParam("ct", "" + ts);
        String code = CommonUtil.String2MD5(MobileUtil.getInstanceId(context)
                + clientId + clientSecret + ts);
        request.addParam("code", code);
        // The fields parameter is only added when the joined string is non-empty, so an empty
        // selection asks for the server's default set.
        String fieldsStr = ILoginManager.FieldsHelper.join(fields);
        if (!TextUtils.isEmpty(fieldsStr)) {
            request.addParam("fields", fieldsStr);
        }
        String thirdAppId = getThirdAppId();
        if (!TextUtils.isEmpty(thirdAppId)) {
            request.addParam("third_appid", thirdAppId);
        }
        request.execute();
    }

    /**
     * The signed parameters that exchange a provider's token for a passport session.
     */
    HashMap<String, String> tokenParams(String accessToken, String expiresIn, boolean isThirdPart,
                                        String openid, String thirdAppId) {
        // A LinkedHashMap keeps the six signed entries in a fixed order. code is computed from the
        // map as it stands after openid, and third_appid is put afterwards.
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("access_token", accessToken);
        params.put("client_id", clientId);
        params.put("expires_in", expiresIn);
        params.put("instance_id", MobileUtil.getInstanceId(context));
        params.put("isthird", isThirdPart ? "1" : "0");
        params.put("openid", openid);
        params.put("code", CommonUtil.getParamsMD5(params, clientSecret));
        params.put("third_appid", thirdAppId);
        return params;
    }

    /**
     * Ends the session at the passport server and forgets the user here at once.
     */
    @Override
    public void logout() {
        PassportRequest request = new PassportRequest(context,
                PassportInternalConstant.PASSPORT_URL_LOGOUT, 11, 0, null);
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("client_id", clientId);
        params.put("instance_id", MobileUtil.getInstanceId(context));
        // The sgid is read before removeSgid runs below, so the request still names the session
        // being ended.
        params.put("sgid", getSgid());
        params.put("code", CommonUtil.getParamsMD5(params, clientSecret));
        request.setParams(params);
        // Local state is cleared before execute and the request has a null callback, so the user
        // is signed out here whatever the server answers.
        SsoAccountStore.getInstance(context).clear();
        PreferenceUtil.removeThirdPartOpenId(context);
        PreferenceUtil.removeUserinfo(context);
        PreferenceUtil.removeSgid(context);
        request.execute();
    }

    /**
     * The stored user info, or a failure when there is none.
     */
    @Override
    public void getUserInfo(IResponseUIListener listener) {
        // No network call; the JSON is whatever UserInfoCallback or a login callback last stored.
        String userinfo = PreferenceUtil.getUserinfo(context);
        if (TextUtils.isEmpty(userinfo)) {
            listener.onFail(PassportConstant.ERR_CODE_USERINFO_NO_CONTENT, "没有用户信息");
            return;
        }
        try {
            listener.onSuccess(new JSONObject(userinfo));
        } catch (JSONException e) {
            listener.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "用户信息格式不正确");
        }
    }

    @Override
    public String getThirdPartOpenId() {
        return PreferenceUtil.getThirdPartOpenId(context);
    }

    @Override
    public void verifySgid(String sgid, IResponseUIListener listener) {
        VerifySgidCallback onAuthCallback = new VerifySgidCallback(this, listener);
        // An empty or null sgid falls back to the stored one, so callers can pass "" to check the
        // current session.
        if (TextUtils.isEmpty(sgid)) {
            sgid = getSgid();
        }
        Logger.i("LoginManagerImpl", "[verifySgid] [call] sgid=" + sgid);
        // Same signing scheme as requestUserInfo; the ts hashed here must be the same value sent
        // as ct.
        long ts = System.currentTimeMillis();
        StringBuilder unEncode = new StringBuilder();
        unEncode.append(MobileUtil.getInstanceId(context))
                .append(clientId).append(clientSecret).append(Long.toString(ts));
        String code = CommonUtil.String2MD5(unEncode.toString());
        PassportRequest request = new PassportRequest(context,
                PassportInternalConstant.PASSPORT_URL_VERIFY_SGID,
                11,
                0, onAuthCallback);
        request.addParam("sgid", sgid);
        request.addParam("client_id", clientId);
        request.addParam("ct", Long.toString(ts));
        request.addParam("code", code);
        Logger.d("LoginManagerImpl", "[verifySgid] sgid=" + sgid);
        request.execute();
    }

}
