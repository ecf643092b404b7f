/*
 * Keeps the logged-in user's fields in a private preferences file named after the app's package.
 * One process-wide instance holds the application context. writeMap stores each value as the
 * encoded form of its String.valueOf text, and clearPrefs empties the whole file.
 */
package com.evrovan.passportsdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrovan.passportsdk.codec.EncryptTool;

import java.util.Map;

/**
 * The logged-in user kept for single sign-on by other apps, each value encoded with EncryptTool.
 */
public class UserInfoPreferences {

    private static UserInfoPreferences instance;
    private final SharedPreferences prefs;

    private UserInfoPreferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + ".pp_userinfo", Context.MODE_PRIVATE);
    }

    public static synchronized UserInfoPreferences getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the singleton does not
            // hold on to an activity.
            instance = new UserInfoPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public void writeMap(Map<String, Object> map) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // A null value is stored as the encoded text "null", because String.valueOf turns null
            // into that string.
            editor.putString(entry.getKey(), EncryptTool.encrypt(String.valueOf(entry.getValue())));
        }
        editor.commit();
    }

    public void clearPrefs() {
        prefs.edit().clear().commit();
    }
}
