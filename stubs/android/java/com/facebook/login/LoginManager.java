/*
 * Stand-in for the Facebook SDK's login. There is no Facebook here: a login answers the registered
 * callback with a token and a profile made from the app's package. Setting answer to CANCEL or
 * ERROR makes the next answers a cancel or a failure.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Date;

public class LoginManager {

    public static final int SUCCESS = 0;
    public static final int CANCEL = 1;
    public static final int ERROR = 2;

    public static int answer = SUCCESS;

    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;
    private LoginBehavior behavior;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * The CallbackManager is ignored here; the Facebook SDK routes results through it, while this
     * stub calls the callback directly.
     */
    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void unregisterCallback(CallbackManager manager) {
        callback = null;
    }

    public void setLoginBehavior(LoginBehavior behavior) {
        this.behavior = behavior;
    }

    public void logInWithReadPermissions(final Activity activity, final Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (answer == CANCEL) {
                    callback.onCancel();
                } else if (answer == ERROR) {
                    callback.onError(new FacebookException("login refused"));
                } else {
                    String userId = Integer.toHexString((activity.getPackageName() + permissions).hashCode());
                    AccessToken token = new AccessToken("fb-" + userId, userId,
                            new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000));
                    callback.onSuccess(new LoginResult(token));
                    Profile.setCurrentProfile(new Profile(userId, "fb user " + userId));
                }
            }
        });
    }

    /**
     * Clears only the current profile; the Facebook SDK's logOut also clears the current access
     * token.
     */
    public void logOut() {
        Profile.setCurrentProfile(null);
    }
}
