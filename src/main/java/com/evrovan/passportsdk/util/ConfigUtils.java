package com.evrovan.passportsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Checks of the values an app configures the SDK with.
 */
public class ConfigUtils {

    /**
     * Throws when any of the values is null or an empty string.
     */
    public static void checkArgs(String what, Object... args) {
        for (Object arg : args) {
            // Only strings are checked for length, so a string of spaces passes.
            if (arg == null || (arg instanceof String && ((String) arg).length() == 0)) {
                throw new IllegalArgumentException(what + " must not be empty");
            }
        }
    }

    /**
     * Debug logging follows the app's debuggable flag.
     */
    public static void syncIsDebug(Context context) {
        // Until this runs Logger.debug stays false and debug lines are dropped.
        Logger.debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
