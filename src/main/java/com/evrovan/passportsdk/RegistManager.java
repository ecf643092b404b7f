/*
 * Sends an SMS code to a mobile number and registers that number at the passport server, through
 * one singleton holding the app's client id and secret. Both requests start from the parameter set
 * built by signed and then add their own fields. sendSmsCode hands the server's answer straight to
 * the caller's listener, while registFromPhone wraps the caller's listener in
 * RegistFromPhoneListener.
 */
package com.evrovan.passportsdk;

import android.content.Context;

import com.evrovan.passportsdk.http.PassportRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.MobileUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Registration with a mobile number: the number gets a code by SMS, the code registers it.
 */
public class RegistManager {

    private static RegistManager instance;

    final Context context;
    private final String clientId;
    private final String clientSecret;

    private RegistManager(Context context, String clientId, String clientSecret) {
        // The application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /**
     * The first call's credentials stay for the life of the process; later arguments are ignored.
     */
    public static synchronized RegistManager getInstance(Context context, String clientId, String clientSecret) {
        if (instance == null) {
            instance = new RegistManager(context, clientId, clientSecret);
        }
        return instance;
    }

    private HashMap<String, String> signed(String mobile) {
        // A LinkedHashMap keeps mobile, client_id and instance_id in insertion order when the map
        // is iterated.
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        params.put("client_id", clientId);
        params.put("instance_id", MobileUtil.getInstanceId(context));
        // The signature is computed over the three fields before code is put, so it does not cover
        // itself. Fields that callers add afterwards, such as captcha, pwd and smscode, are
        // outside it.
        params.put("code", CommonUtil.getParamsMD5(params, clientSecret));
        return params;
    }

    /**
     * Asks for the SMS code; checkCode and token answer a check-code image when the server wants one.
     */
    public void sendSmsCode(String mobile, String checkCode, String token, IResponseUIListener listener) {
        PassportRequest request = new PassportRequest(context, PassportInternalConstant.PASSPORT_URL_SEND_SMS,
                11, 0, listener);
        HashMap<String, String> params = signed(mobile);
        // Only a non-null checkCode adds captcha and token, and token is put even when it is null.
        if (checkCode != null) {
            params.put("captcha", checkCode);
            params.put("token", token);
        }
        request.setParams(params);
        request.execute();
    }

    public void registFromPhone(String mobile, String password, String smsCode, IResponseUIListener listener) {
        PassportRequest request = new PassportRequest(context, PassportInternalConstant.PASSPORT_URL_REGIST,
                11, 0, new RegistFromPhoneListener(this, listener));
        HashMap<String, String> params = signed(mobile);
        // The password is sent as its MD5, never as entered.
        params.put("pwd", CommonUtil.String2MD5(password));
        params.put("smscode", smsCode);
        request.setParams(params);
        request.execute();
    }
}
