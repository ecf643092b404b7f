/*
 * Keeps one delegate that the passport login screens call into. PassportLoginManager.login stores
 * the calling screen and the app's listener through setListener. The account, provider,
 * find-password and registration calls made here then run over the login screen when it is open.
 * onFail and onLoginSuccess forward results to the stored listener.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evrovan.passportsdk.LoginManagerFactory.ProviderType;
import com.evrovan.passportsdk.activity.LoginActivity;
import com.evrovan.passportsdk.activity.RegistActivity;

import org.json.JSONObject;

/**
 * What the passport login screens do for the app: account, third-party and registration logins,
 * whose result goes to the listener the app handed over.
 */
public class LoginDelegate {

    private static LoginDelegate instance;

    private final Context context;
    private final String clientId;
    private final String clientSecret;
    private Activity caller;
    private IResponseUIListener listener;

    private LoginDelegate(Context context, String clientId, String clientSecret) {
        // Only the application context is kept, so the singleton holds no screen.
        this.context = context.getApplicationContext();
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /**
     * Arguments after the first call are ignored.
     */
    public static synchronized LoginDelegate getInstance(Context context, String clientId, String clientSecret) {
        if (instance == null) {
            instance = new LoginDelegate(context, clientId, clientSecret);
        }
        return instance;
    }

    /**
     * The screen that asks for a login and the listener that gets its result.
     */
    public void setListener(Activity caller, IResponseUIListener listener) {
        this.caller = caller;
        this.listener = listener;
    }

    /**
     * The login screen when it is open, else the screen that asked for the login.
     */
    private Activity activity() {
        return LoginActivity.getInstance() != null ? LoginActivity.getInstance() : caller;
    }

    public void login(String account, String password) {
        // Uses the PassportLoginManager for the same credentials, which is made here if it does
        // not exist yet.
        PassportLoginManager.getInstance(context, clientId, clientSecret)
                .login(account, password, new SogouLoginRetryCallback(this));
    }

    public void loginWithProvider(ProviderType type) {
        IResponseUIListener callback;
        if (type == ProviderType.QQ) {
            callback = new QqLoginCallback(this);
        } else if (type == ProviderType.WEIBO) {
            callback = new WeiboLoginCallback(this);
        } else if (type == ProviderType.WECHAT) {
            callback = new WechatLoginCallback(this);
        } else {
            // SOGOU, and any type without its own branch, gets SogouLoginCallback.
            callback = new SogouLoginCallback(this);
        }
        // No app channel is passed, and the login is not marked third-party.
        LoginManagerFactory.getInstance(context).createLoginManager(type).login(activity(), null, callback, false);
    }

    public void findPassword(Activity activity) {
        // No user name or listener is passed, so nothing hears when the find-password page closes.
        FindPasswordManager.getInstance(clientId, clientSecret).findPassword(activity, null, null);
    }

    public void register() {
        Activity activity = activity();
        activity.startActivity(new Intent(activity, RegistActivity.class));
    }

    public void onFail(int errCode, String errMsg) {
        if (listener != null) {
            listener.onFail(errCode, errMsg);
        }
    }

    public void onLoginSuccess(ProviderType type, JSONObject result) {
        // The provider type is not passed on; the listener gets only the result.
        if (listener != null) {
            listener.onSuccess(result);
        }
    }
}
