/*
 * Reads values from the application's manifest meta-data bundle, which is fetched from the package
 * manager anew on every call.
 */
package com.evrovan.plus.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from AndroidManifest.xml.
 */
public class ManifestMetadata {

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing bundle or package gives an empty Bundle, so a lookup yields null instead
            // of throwing.
            return info.metaData == null ? new Bundle() : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * 0 when the key is missing or not a number.
     */
    public static int getInt(Context context, String key) {
        Object value = metaData(context).get(key);
        if (value instanceof Integer) {
            // Integer values come back as they are. Other types are parsed from their text, so a
            // string of digits works, while a missing key is parsed from null and gives 0.
            return (Integer) value;
        }
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getString(Context context, String key) {
        Object value = metaData(context).get(key);
        return value == null ? null : String.valueOf(value);
    }
}
