/*
 * Reads and writes single string or boolean values in a named private preferences file. Each write
 * uses commit, so it is saved on the calling thread before the method returns.
 */
package com.evrovan.passportsdk.prefs;

import android.content.Context;

public class SharedPrefsHelper {

    public static void putString(Context context, String spName, String key, String value) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String spName, String key, String defValue) {
        // Returns defValue when the key is missing.
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putBoolean(Context context, String spName, String key, boolean value) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
