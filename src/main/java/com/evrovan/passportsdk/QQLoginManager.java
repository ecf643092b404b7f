/*
 * Drives QQ login through one shared instance. login records the caller's listener and third-party
 * flag and opens QQAssistActivity with request code 5000. That screen calls loginFromAssist, which
 * runs the QQ SDK login with a QQLoginListener built from the recorded values. The SDK's answer
 * reaches a listener through onAssistResult, or through the static onActivityResultData.
 * loginSogouPassport posts the openid, the token and every field of the extra JSON to the QQ auth
 * address, and QQSogouLoginListener takes the answer. login must run before loginFromAssist, or
 * the listener and flag passed on are null and false.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evrovan.passportsdk.activity.QQAssistActivity;
import com.evrovan.passportsdk.http.PassportRequest;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * QQ login: the QQ SDK's token, from a login run in QQAssistActivity, is exchanged for a passport
 * session.
 */
public class QQLoginManager extends BaseLoginManager {

    /**
     * Only instance; the static onActivityResultData reads it and does nothing while it is null.
     */
    private static QQLoginManager instance;

    Tencent mTencent;
    private final String appId;
    /**
     * Set by login and read later by loginFromAssist and onActivityResultData; a second login
     * replaces it, so only the latest caller is answered.
     */
    private IResponseUIListener listener;
    private boolean isThird;
    /**
     * Null until loginFromAssist runs; onAssistResult passes it on as it is.
     */
    private IUiListener assistListener;

    private QQLoginManager(Context context, String appId, String clientId, String clientSecret) {
        super(clientId, clientSecret, context);
        this.appId = appId;
        mTencent = Tencent.createInstance(appId, this.context);
    }

    /**
     * The first call's arguments fix the app id and credentials; later calls return the same
     * object and ignore theirs.
     */
    public static synchronized QQLoginManager getInstance(Context context, String appId, String clientId,
                                                          String clientSecret) {
        if (instance == null) {
            instance = new QQLoginManager(context, appId, clientId, clientSecret);
        }
        return instance;
    }

    @Override
    public void login(Activity activity, String appChannel, IResponseUIListener listener, boolean isThirdPart) {
        this.listener = listener;
        this.isThird = isThirdPart;
        activity.startActivityForResult(new Intent(activity, QQAssistActivity.class), 5000);
    }

    /**
     * Runs the QQ SDK's login in the assist screen, which closes on its answer.
     */
    public void loginFromAssist(Activity assist) {
        // Kept in a field so onAssistResult hands the SDK's answer to the same listener object
        // that started the login.
        assistListener = new QQLoginListener(this, false, listener, isThird);
        mTencent.login(assist, "all", assistListener);
    }

    public void onAssistResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, assistListener);
    }

    /**
     * Builds a fresh listener, with true as its second argument, from the singleton's current
     * listener and flag.
     */
    static void onActivityResultData(int requestCode, int resultCode, Intent data) {
        if (instance != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    new QQLoginListener(instance, true, instance.listener, instance.isThird));
        }
    }

    /**
     * Exchanges the QQ token for a passport user; the QQ answer's other fields go along.
     */
    void loginSogouPassport(String openid, String accessToken, String expiresIn, boolean isThirdPart,
                            JSONObject extra, IResponseUIListener listener) {
        PassportRequest request = new PassportRequest(context, PassportInternalConstant.PASSPORT_URL_AUTH_QQ,
                11, 0, new QQSogouLoginListener(this, listener));
        HashMap<String, String> params = tokenParams(accessToken, expiresIn, isThirdPart, openid, appId);
        // Extra fields are put after the token parameters, so an extra key equal to one of them
        // replaces its value.
        Iterator<String> keys = extra.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, extra.optString(key));
        }
        request.setParams(params);
        request.execute();
    }

    @Override
    public void logout() {
        // Ends the QQ SDK session before the shared logout steps run.
        mTencent.logout(context);
        super.logout();
    }
}
