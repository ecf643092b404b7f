/*
 * Gathers device identifiers and status strings for pingback parameters, and builds URL-encoded
 * query strings from maps. The IMEI, hashed id, uid and MAC lookups first read a cached value
 * through PreferenceHelper. They query the system and store a result only when the cache is empty,
 * so the first stored value is returned on later calls. getUid and getHashedId take the IMEI, and
 * getUid also the Android id, from the caller rather than reading them themselves.
 */
package com.evrovan.pingbacktool.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DeviceInfo {
    /**
     * Computed once when the class loads, from the external storage root. It ends with a
     * separator, so a package name can be appended directly.
     */
    public static final String dataDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Android" + File.separator + "data" + File.separator;

    /**
     * Returns the HMAC-MD5 of the string's default-charset bytes under a fixed key, as lowercase
     * hex. The 16-byte MAC becomes 32 characters.
     */
    public static String hmacMd5(final String str)
            throws InvalidKeyException, NoSuchAlgorithmException {
        SecretKey key = new SecretKeySpec(
                "HMAC_KEY_PLACEHOLDER"
                        .getBytes(),
                "HmacMD5");
        Mac mac = Mac.getInstance(key.getAlgorithm());
        mac.init(key);
        byte[] bytes = mac.doFinal(str.getBytes());
        String enc = "";
        for (int i = 0; i < bytes.length; i++) {
            // The mask maps a signed byte to 0..255. A single-digit result gets a leading zero, so
            // 0x0a becomes "0a", not "a".
            String s = Integer.toHexString(bytes[i] & 0xff);
            if (s.length() == 1)
                enc += "0" + s;
            else
                enc += s;
        }
        return enc;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * A cached IMEI is returned as it is. Otherwise the value comes from the TelephonyManager, and
     * a null manager yields the text "null". Empty, null or "null" results are returned but not
     * cached, so the lookup runs again on the next call.
     */
    public static String getImei(Context context, TelephonyManager tpm) {
        String imeiCache = PreferenceHelper.getImei(context);
        String imei = "";
        if (TextUtils.isEmpty(imeiCache)) {
            imei = tpm == null ? "null" : tpm.getDeviceId();
            if (!TextUtils.isEmpty(imei) && !imei.equals("null")) {
                PreferenceHelper.setImei(context, imei);
            }
        } else {
            imei = imeiCache;
        }

        return imei;
    }

    /**
     * Once a hash is cached, it is returned for any imei passed later. A null imei throws inside
     * hmacMd5 when no cached value exists.
     */
    public static String getHashedId(Context context, String imei)
            throws InvalidKeyException, NoSuchAlgorithmException {
        String hashedIdCache = PreferenceHelper.getHashedId(context);
        String hashedId = "";
        if (TextUtils.isEmpty(hashedIdCache)) {
            hashedId = hmacMd5(imei);
            if (!TextUtils.isEmpty(hashedId)) {
                PreferenceHelper.setHashedId(context, hashedId);
            }
        } else {
            hashedId = hashedIdCache;
        }

        return hashedId;
    }

    /**
     * String concatenation turns a null argument into the text "null" before generation. The
     * generated uid is cached without an emptiness check.
     */
    public static String getUid(Context context, String imei, String androidid) {
        String uidCache = PreferenceHelper.getUid(context);
        String uid = "";

        if (TextUtils.isEmpty(uidCache)) {
            uid = UidGenerator.generate(imei + androidid);
            PreferenceHelper.setUid(context, uid);
        } else {
            uid = uidCache;
        }

        return uid;
    }

    /**
     * Returns "n" when the SIM is absent. Returns "y-" plus the subscriber id for the ready and
     * locked states, and a null id gives "y-null". Returns "unknow" for a null manager or any
     * other state.
     */
    public static String getSimStatus(TelephonyManager telMan) {
        String simState = "unknow";
        if (telMan != null) {
            switch (telMan.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
                simState = "n";
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            case TelephonyManager.SIM_STATE_READY:
                simState = "y-" + telMan.getSubscriberId();
                break;
            default:
                break;
            }
        }
        return simState;
    }

    /**
     * Only the ready state reads the operator code. A few known codes are replaced by names, other
     * codes are returned as they are, and an empty code or any other state gives "NoOperatorInfo".
     */
    public static String getOperatorName(TelephonyManager telMan) {
        String operator = "NoOperatorInfo";
        if (telMan != null) {
            switch (telMan.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
            case TelephonyManager.SIM_STATE_UNKNOWN:
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                break;
            case TelephonyManager.SIM_STATE_READY:
                operator = telMan.getSimOperator();
                if (!TextUtils.isEmpty(operator)) {
                    if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                        operator = "ChinaMobile";
                    } else if (operator.equals("46001")) {
                        operator = "ChinaUnicom";
                    } else if (operator.equals("46003")) {
                        operator = "ChinaTelecom";
                    }
                } else {
                    operator = "NoOperatorInfo";
                }

                break;
            }

        }
        return operator;
    }

    /**
     * True only when this package's ApplicationInfo has FLAG_SYSTEM set. A null context, a missing
     * manager or name, or a failed lookup gives false.
     */
    public static boolean isSystemApp(Context context) {
        boolean ret = false;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            String pkgName = context.getPackageName();
            if (packageManager == null || pkgName == null || pkgName.length() == 0)
                return ret;
            try {

                ApplicationInfo info = packageManager.getApplicationInfo(pkgName, 0);
                if (info != null && ((info.flags & ApplicationInfo.FLAG_SYSTEM) > 0))
                    ret = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * A cached address is returned directly. Otherwise the result starts as the all-zero address
     * and is replaced only by a non-empty Wi-Fi address, which is then cached. An exception leaves
     * the all-zero value.
     */
    public static String getMacAddress(Context context) {
        String macAddress = PreferenceHelper.getMac(context);
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = "00:00:00:00:00:00";
            try {
                WifiManager wifiMan = (WifiManager) context.getSystemService(
                        Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiMan == null ? null : wifiMan
                        .getConnectionInfo();
                if (wifiInfo != null) {
                    if (!TextUtils.isEmpty(wifiInfo.getMacAddress())) {
                        macAddress = wifiInfo.getMacAddress();
                        PreferenceHelper.setMac(context, macAddress);
                    }
                } else
                    macAddress = "00:00:00:00:00:00";
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return macAddress;
    }

    /**
     * Looks for the running process whose pid equals this one, and the last match wins. It then
     * compares that process name with the package name, ignoring case. Any exception, such as
     * iterating a null process list, gives false.
     */
    public static boolean isMainProcess(Context context) {
        boolean ret = false;
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            try {
                String currentProcName = "";
                int pid = android.os.Process.myPid();
                ActivityManager am = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                    currentProcName = process.pid == pid ? process.processName : currentProcName;
                }
                ret = (currentProcName != null && currentProcName.equalsIgnoreCase(applicationContext.getPackageName()));
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Same as appendParams with a new buffer, so the result also ends with '&'.
     */
    public static StringBuffer toQueryString(Map<String, String> params) throws UnsupportedEncodingException {
        return appendParams(null, params);
    }

    /**
     * Appends "key=value&" for each entry in the map's iteration order, with both parts UTF-8
     * URL-encoded. A null or empty value becomes "", and {a="x y"} gives "a=x+y&". A null map
     * throws a NullPointerException, which both build methods in PingBackRequest catch.
     */
    public static StringBuffer appendParams(StringBuffer sb,
                                            Map<String, String> params) throws UnsupportedEncodingException {
        if (sb == null)
            sb = new StringBuffer();
        Set<Entry<String, String>> entrys = params.entrySet();
        for (Entry<String, String> entry : entrys) {
            String value = TextUtils.isEmpty(entry.getValue()) ? ""
                    : entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), "utf-8")).append("=")
                    .append(URLEncoder.encode(value, "utf-8")).append("&");
        }
        return sb;
    }
}
