/*
 * Keeps pingback flags and cached device identifiers in one private SharedPreferences file. put
 * and get pick the typed accessor from the runtime class name of the value passed in. The named
 * getters and setters wrap them with fixed keys and defaults, so a getter returns its default when
 * the key has never been written.
 */
package com.evrovan.pingbacktool.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    /**
     * An unsupported value type writes nothing, but commit still runs. A null value throws from
     * getClass. commit writes synchronously.
     */
    public static void put(Context cont, String key, Object object) {
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = cont.getSharedPreferences("PB_SP",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        if ("Integer".equals(type)) {
            edit.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            edit.putBoolean(key, (Boolean) object);
        } else if ("String".equals(type)) {
            edit.putString(key, (String) object);
        } else if ("Float".equals(type)) {
            edit.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            edit.putLong(key, (Long) object);
        }
        edit.commit();
    }

    /**
     * The third argument picks the accessor and is also the default. For example, get(c, k, 0L)
     * uses getLong and returns 0 when k is absent. Unsupported types return null.
     */
    public static Object get(Context cont, String key, Object object) {
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = cont.getSharedPreferences("PB_SP",
                Context.MODE_PRIVATE);
        if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) object);
        } else if ("String".equals(type)) {
            return sp.getString(key, (String) object);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) object);
        }
        return null;
    }

    public static int getRetryCount(Context cont) {
        // The literal 0 is boxed to Integer, so getInt is used, and the cast unboxes the result.
        return (int) get(cont, "flag_pb_retry_count", 0);
    }

    public static void setRetryCount(Context cont, Integer count) {
        put(cont, "flag_pb_retry_count", count);
    }

    public static long getLastMills(Context cont) {
        // 0L boxes to Long. A plain 0 would choose getInt and not match a value stored as a long.
        return (long) get(cont, "flag_pb_last_mills", 0L);
    }

    public static void updateLastMills(Context cont) {
        // currentTimeMillis boxes to Long, so the value is stored with putLong, which matches
        // getLastMills.
        put(cont, "flag_pb_last_mills", System.currentTimeMillis());
    }

    public static String getImei(Context cont) {
        // The default is "", which the DeviceInfo lookups treat as not cached through
        // TextUtils.isEmpty.
        return (String) get(cont, "flag_pb_imei", "");
    }

    public static String getHashedId(Context cont) {
        // The stored key differs from the method name. Changing it would leave existing stored
        // values unread.
        return (String) get(cont, "flag_pb_sogouid", "");
    }

    public static String getMac(Context cont) {
        return (String) get(cont, "flag_pb_mac", "");
    }

    public static String getUid(Context cont) {
        return (String) get(cont, "flag_pb_uid", "");
    }

    public static void setImei(Context cont, String value) {
        put(cont, "flag_pb_imei", value);
    }
    
    public static void setHashedId(Context cont, String value) {
        put(cont, "flag_pb_sogouid", value);
    }
    
    public static void setMac(Context cont, String value) {
        put(cont, "flag_pb_mac", value);
    }

    public static void setUid(Context cont, String value) {
        put(cont, "flag_pb_uid", value);
    }
}
