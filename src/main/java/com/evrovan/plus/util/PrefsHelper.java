/*
 * Gives access to one private SharedPreferences file through the application context. It writes
 * single keys with commit, which stores them synchronously before returning.
 */
package com.evrovan.plus.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class PrefsHelper {

    public static SharedPreferences get(Context context) {
        return context.getApplicationContext().getSharedPreferences("sogouplus", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).commit();
    }

    public static void remove(Context context, String key) {
        get(context).edit().remove(key).commit();
    }
}
