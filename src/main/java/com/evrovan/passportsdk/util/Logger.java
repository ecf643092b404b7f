package com.evrovan.passportsdk.util;

import android.util.Log;

/**
 * The passport SDK's log lines; debug lines only in a debuggable app.
 */
public class Logger {

    /**
     * Package-private; only ConfigUtils.syncIsDebug sets it here.
     */
    static boolean debug;

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Only debug lines are gated; i and e always log.
     */
    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
