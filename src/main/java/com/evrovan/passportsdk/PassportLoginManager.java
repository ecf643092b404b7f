/*
 * Keeps one manager for passport account logins. The activity form of login registers the caller
 * and listener with LoginDelegate, then opens LoginActivity. The screen's account login comes back
 * through LoginDelegate.login to the account-and-password form. That form posts a signed request,
 * and AccountLoginListener receives the answer.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;

import com.evrovan.passportsdk.activity.LoginActivity;
import com.evrovan.passportsdk.http.PassportRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.MobileUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Login with a passport account and password.
 */
public class PassportLoginManager extends BaseLoginManager {

    private static PassportLoginManager instance;

    private final String clientId;
    private final String clientSecret;

    private PassportLoginManager(Context context, String clientId, String clientSecret) {
        super(clientId, clientSecret, context);
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /**
     * Later clientId and clientSecret arguments are ignored once an instance exists.
     */
    public static synchronized PassportLoginManager getInstance(Context context, String clientId, String clientSecret) {
        if (instance == null) {
            instance = new PassportLoginManager(context, clientId, clientSecret);
        }
        return instance;
    }

    public void login(String account, String password, IResponseUIListener listener) {
        // A first try carries no captcha.
        login(account, password, null, null, listener);
    }

    /**
     * The login again with the check code the user read off the image of the given token.
     */
    public void login(String account, String password, String checkCode, String token, IResponseUIListener listener) {
        PassportRequest request = new PassportRequest(context, PassportInternalConstant.PASSPORT_URL_LOGIN, 11, 0,
                new AccountLoginListener(this, listener));
        // LinkedHashMap keeps the parameters in insertion order.
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("acc", account);
        // The password is sent as its MD5 digest.
        params.put("pwd", CommonUtil.String2MD5(password));
        params.put("client_id", clientId);
        params.put("instance_id", MobileUtil.getInstanceId(context));
        // The code is taken over the four entries put so far and the client secret; captcha and
        // token are added after it.
        params.put("code", CommonUtil.getParamsMD5(params, clientSecret));
        if (checkCode != null) {
            // Captcha and token are added only together, when checkCode is not null.
            params.put("captcha", checkCode);
            params.put("token", token);
        }
        request.setParams(params);
        request.execute();
    }

    /**
     * Opens the account login screen; the result goes to the listener.
     */
    @Override
    public void login(Activity activity, String appChannel, IResponseUIListener listener, boolean isThirdPart) {
        // The listener is not called here; LoginDelegate keeps it for the screen's result.
        LoginDelegate.getInstance(activity, clientId, clientSecret).setListener(activity, listener);
        LoginActivity.start(activity);
    }
}
