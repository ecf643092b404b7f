/*
 * Reports whether the active network is Wi-Fi.
 */
package com.evrovan.haha.sogouhaha.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    private static final String TAG = NetworkUtil.class.getName();

    public static boolean isWifiConnected(Context context) {
        // Returns false when the context, the connectivity service or an active network is
        // missing, so having no connection counts as not being on Wi-Fi.
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) return false;
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

}
