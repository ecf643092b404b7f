/*
 * Collects brand, model, OS version, package name, app version and screen size once per process
 * into a single cached object. JsonUtil turns that object into the device part of a report by
 * reading its fields.
 */
package com.evrovan.plus.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * The device and app facts a report carries.
 */
public class DeviceHelper {

    private static DeviceHelper info;

    private String brand;
    private String model;
    private String osVersion;
    private String packageName;
    private String appVersion;
    private String resolution;

    /**
     * The object is filled only on the first call, and later calls return it even for another
     * context. A failed package lookup leaves the app version empty instead of failing the call.
     */
    public static synchronized DeviceHelper getInfo(Context context) {
        if (info == null) {
            DeviceHelper helper = new DeviceHelper();
            helper.brand = Build.BRAND;
            helper.model = Build.MODEL;
            helper.osVersion = Build.VERSION.RELEASE;
            helper.packageName = context.getPackageName();
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                helper.appVersion = pi.versionName;
            } catch (Exception e) {
                helper.appVersion = "";
            }
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Width by height in pixels as the display metrics give them at the first call, for
            // example 1080x1920.
            helper.resolution = dm.widthPixels + "x" + dm.heightPixels;
            info = helper;
        }
        return info;
    }

    public String getBrand() {
        return brand;
    }
}
