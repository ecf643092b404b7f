/*
 * Stores one share token in the pp_share preferences file under the weibo_token key, through a
 * singleton holding the application context. getToken gives null when no token was saved.
 */
package com.evrovan.passportsdk.prefs;

import android.content.Context;

/**
 * The share providers' tokens.
 */
public class SharePrefs {

    private static final String SP_NAME = "pp_share";

    private static SharePrefs instance;
    private final Context context;

    private SharePrefs(Context context) {
        // The application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized SharePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new SharePrefs(context);
        }
        return instance;
    }

    public void saveToken(String token) {
        SharedPrefsHelper.putString(context, SP_NAME, "weibo_token", token);
    }

    public String getToken() {
        return SharedPrefsHelper.getString(context, SP_NAME, "weibo_token", null);
    }

    public void clear() {
        // Empties the whole pp_share file, not just the token key, and commits at once.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
