/*
 * Keeps one manager that starts FindPasswordActivity with the client credentials and holds a
 * wrapped listener until doCallBack fires it.
 */
package com.evrovan.passportsdk;

import android.app.Activity;

import com.evrovan.passportsdk.activity.FindPasswordActivity;

/**
 * Opens the passport's find-password page; the listener hears when the page is left.
 */
public class FindPasswordManager {

    private static FindPasswordManager instance;

    private final String clientId;
    private final String clientSecret;
    private IResponseUIListener listener;

    private FindPasswordManager(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /**
     * Only the first call's clientId and clientSecret are kept; later arguments are ignored.
     */
    public static synchronized FindPasswordManager getInstance(String clientId, String clientSecret) {
        if (instance == null) {
            instance = new FindPasswordManager(clientId, clientSecret);
        }
        return instance;
    }

    public void findPassword(Activity activity, String userName, IResponseUIListener listener) {
        // A null listener leaves nothing to call back.
        this.listener = listener == null ? null
                : new FindPasswordListener(this, userName, activity.getApplicationContext(), listener);
        FindPasswordActivity.start(activity, clientId, clientSecret);
    }

    public void doCallBack() {
        if (listener != null) {
            // Reports success with an empty JSON object and forgets the listener, so a second
            // doCallBack does nothing.
            listener.onSuccess(new org.json.JSONObject());
            listener = null;
        }
    }
}
