package com.evrovan.passportsdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

import com.evrovan.passportsdk.service.PassportService;

import java.security.MessageDigest;
import java.util.Map;

public class CommonUtil {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes.
     */
    public static String String2MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff keeps negative bytes from printing as ffffff..; each byte gives two
                // digits, 32 in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, a null text included, gives an empty string rather than an exception.
            return "";
        }
    }

    /**
     * The request signature: MD5 of the values in the map's order followed by the secret.
     */
    public static String getParamsMD5(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder();
        // Only values are signed and keys are not, so the map's order decides the result: {a=1,
        // b=2} with secret s hashes "12s".
        for (String value : params.values()) {
            sb.append(value);
        }
        return String2MD5(sb.append(secret).toString());
    }

    public static boolean isNumeric(String text) {
        // One or more ASCII digits; an empty string gives false.
        return text != null && text.matches("\\d+");
    }

    public static void setWebContentsDebugging() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Follows Logger.debug, so call this after ConfigUtils.syncIsDebug.
            WebView.setWebContentsDebuggingEnabled(Logger.debug);
        }
    }

    /**
     * Whether the app declares PassportService in its manifest.
     */
    public static boolean checkPassportServiceConfig(Context context) {
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context, PassportService.class), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * An account is a mobile number or an email address.
     */
    public static boolean checkAccountFormat(String account) {
        // A mobile number is 1 followed by ten more digits, eleven in all.
        return account != null
                && (account.matches("1\\d{10}") || account.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"));
    }
}
