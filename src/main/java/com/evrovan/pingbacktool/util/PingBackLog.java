/*
 * Writes info and error messages under one fixed tag, but only once Config.initialized is true.
 * Messages logged before that are dropped.
 */
package com.evrovan.pingbacktool.util;

import android.util.Log;

import com.evrovan.pingbacktool.Config;

public class PingBackLog {

    public static final void info(String msg){
        if(Config.initialized)
            Log.i("PingBackSDK", msg);
    }

    public static final void error(String msg){
        if(Config.initialized)
            Log.e("PingBackSDK", msg);
    }

}
