/*
 * Gives a 32-character hex id that is generated on first use and afterwards read back from private
 * preferences.
 */
package com.evrovan.passportsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MobileUtil {

    /**
     * An id of this installation, made once and kept.
     */
    public static synchronized String getInstanceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("passport_instance", Context.MODE_PRIVATE);
        String id = prefs.getString("instance_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            // The method is synchronized, so two first calls in the process cannot create two
            // different ids.
            prefs.edit().putString("instance_id", id).commit();
        }
        return id;
    }
}
