package com.evrovan.haha.sogouhaha.login;

import android.text.TextUtils;

import com.evrovan.haha.sogouhaha.HahaApplication;
import com.evrovan.haha.sogouhaha.util.AppPrefs;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.util.CommonUtil;

/**
 * The logged-in user of the app, kept in AppPrefs: the passport user id, its sgid and the time of
 * the login, from which the token the app server checks is made.
 */
public class LoginManager {

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    private AppPrefs prefs() {
        return AppPrefs.getInstance();
    }

    public void saveLoginInfo(String userId, String sgId) {
        prefs().setAppUid(userId);
        prefs().setSgId(sgId);
        // Login time in whole seconds, e.g. 1500000000123 ms is stored as "1500000000".
        prefs().setAppTime(String.valueOf(System.currentTimeMillis() / 1000));
    }

    public boolean isLoggedIn() {
        // Only the user id decides. An empty or null id counts as logged out.
        return !TextUtils.isEmpty(prefs().getAppUid());
    }

    /**
     * Forgets the user here and ends its passport session.
     */
    public void logout() {
        // Local state is cleared first, then the passport's SOGOU session is ended.
        prefs().setAppUid(null);
        prefs().setSgId(null);
        prefs().setAppTime(null);
        prefs().setNickname(null);
        prefs().setAvatarUrl(null);
        LoginManagerFactory.getInstance(HahaApplication.getInstance())
                .createLoginManager(LoginManagerFactory.ProviderType.SOGOU).logout();
    }

    public String getAppUid() {
        return prefs().getAppUid();
    }

    public String getAppTime() {
        return prefs().getAppTime();
    }

    /**
     * MD5 of the user id, the login time and the sgid; null when nobody is logged in.
     */
    public String getAppToken() {
        if (!isLoggedIn()) {
            return null;
        }
        // Plain concatenation in this order, e.g. uid "42", time "1500000000" and sgid "abc" hash
        // "421500000000abc". A null part appears as "null", and changing the order or format
        // changes the token the server checks.
        return CommonUtil.String2MD5(getAppUid() + getAppTime() + prefs().getSgId());
    }

    public String getNickname() {
        return prefs().getNickname();
    }

    public void setNickname(String nickname) {
        prefs().setNickname(nickname);
    }

    public String getAvatarUrl() {
        return prefs().getAvatarUrl();
    }

    public void setAvatarUrl(String avatarUrl) {
        prefs().setAvatarUrl(avatarUrl);
    }
}
