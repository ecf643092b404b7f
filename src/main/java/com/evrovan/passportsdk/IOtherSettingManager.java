package com.evrovan.passportsdk;

import android.app.Activity;

/**
 * What a third-party provider can tell of its app on the device.
 */
public interface IOtherSettingManager {

    boolean isInstalled(Activity activity);

    boolean isSupportSSOLogin(Activity activity);

    /**
     * The default ignores the status.
     */
    default void setWebLoginStatus(boolean isLogin) {
    }
}
