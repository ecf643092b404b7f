/*
 * Get, set and remove helpers for the user info, the sgid and the third-party open id, plus a
 * setter for the login type. All of them are stored as strings in one private preferences file.
 * Each write uses commit, so it is stored before the call returns, and each getter returns null
 * when its key is absent.
 */
package com.evrovan.passportsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user as the passport SDK keeps it.
 */
public class PreferenceUtil {

    /**
     * The file is looked up on each call rather than cached, so every helper works from whatever
     * context it is given.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("passport_user", Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        // commit blocks the calling thread until the write finishes and returns its success, which
        // these helpers ignore.
        prefs(context).edit().putString(key, value).commit();
    }

    private static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    public static String getUserinfo(Context context) {
        return prefs(context).getString("userinfo", null);
    }

    public static void setUserinfo(Context context, String userinfo) {
        put(context, "userinfo", userinfo);
    }

    public static void removeUserinfo(Context context) {
        remove(context, "userinfo");
    }

    public static String getSgid(Context context) {
        return prefs(context).getString("sgid", null);
    }

    public static void setSgid(Context context, String sgid) {
        put(context, "sgid", sgid);
    }

    public static void removeSgid(Context context) {
        remove(context, "sgid");
    }

    public static String getThirdPartOpenId(Context context) {
        return prefs(context).getString("third_part_openid", null);
    }

    public static void setThirdPartOpenId(Context context, String openId) {
        put(context, "third_part_openid", openId);
    }

    public static void removeThirdPartOpenId(Context context) {
        remove(context, "third_part_openid");
    }

    public static void setLoginType(Context context, String loginType) {
        put(context, "login_type", loginType);
    }
}
