/*
 * Reads package facts from the PackageManager.
 */
package com.evrovan.haha.sogouhaha.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * Returns the installed version code, or 0 when the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Installed means the PackageManager knows the package; the lookup result itself is not used.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
