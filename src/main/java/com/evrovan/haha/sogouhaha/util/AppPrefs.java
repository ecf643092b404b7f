/*
 * Stores app settings and login details in the "haha_config" SharedPreferences file, behind a
 * lazily created singleton bound to the application context. Every getter and setter fetches the
 * preferences afresh through getPrefs. Each setter writes with commit, which blocks until the
 * value is written. Unset strings read as null.
 */
package com.evrovan.haha.sogouhaha.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.evrovan.haha.sogouhaha.HahaApplication;

public class AppPrefs {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AppPrefs instance;

    private Context context;
    private AppPrefs(Context context) {
        this.context = context;
    }

    public static AppPrefs getInstance() {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs(HahaApplication.getInstance());
                }
            }
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private SharedPreferences getPrefs() {
        SharedPreferences prefs = null;
        // From Honeycomb on, MODE_MULTI_PROCESS makes each fetch re-check the file for changes
        // written by other processes; older versions open it with MODE_APPEND.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            prefs = context.getSharedPreferences("haha_config",
                    Context.MODE_MULTI_PROCESS);
        }
        else {
            prefs = context.getSharedPreferences("haha_config",
                    Context.MODE_APPEND);
        }
        return prefs;
    }

    public void setLastDownloadId(long id) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_download_id", id);
        editor.commit();
    }

    public long getLastDownloadId() {
        SharedPreferences prefs = getPrefs();
        // -1 means no download id has been stored.
        return prefs.getLong("last_download_id",-1);
    }

    public void setAutoCheckUpdateOnWifi(boolean auto) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("auto_check_update_on_wifi", auto);
        editor.commit();
    }

    public boolean isAutoCheckUpdateOnWifi() {
        SharedPreferences prefs = getPrefs();
        // Defaults to true, so checking for updates on Wi-Fi stays on until it is turned off.
        return prefs.getBoolean("auto_check_update_on_wifi", true);
    }

    public String getAppUid() {
        SharedPreferences prefs = getPrefs();
        return prefs.getString("app_uid", null);
    }

    public void setAppUid(String appUid) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("app_uid", appUid);
        editor.commit();
    }

    public String getSgId() {
        SharedPreferences prefs = getPrefs();
        return prefs.getString("sg_id", null);
    }

    public void setSgId(String sgId) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("sg_id", sgId);
        editor.commit();
    }

    /**
     * Shared helpers for the plain string keys below; a missing key reads as null.
     */
    private String getString(String key) {
        return getPrefs().getString(key, null);
    }

    private void putString(String key, String value) {
        // Writes with the same commit as the explicit setters, chained in one statement.
        getPrefs().edit().putString(key, value).commit();
    }

    public String getAppTime() {
        return getString("app_time");
    }

    public void setAppTime(String appTime) {
        putString("app_time", appTime);
    }

    public String getNickname() {
        return getString("nickname");
    }

    public void setNickname(String nickname) {
        putString("nickname", nickname);
    }

    public String getAvatarUrl() {
        return getString("avatar_url");
    }

    public void setAvatarUrl(String avatarUrl) {
        putString("avatar_url", avatarUrl);
    }
}
