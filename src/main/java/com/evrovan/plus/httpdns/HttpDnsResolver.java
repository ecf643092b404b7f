/*
 * Turns a host name into address strings. It uses the HTTP DNS endpoint when enabled and
 * initialised, and InetAddress otherwise. The endpoint's answer is read as addresses separated by
 * semicolons. A failed call or a non-200 answer gives an empty array and does not fall back to the
 * system resolver. translateURL uses these addresses to make one url per address, with the host
 * replaced.
 */
package com.evrovan.plus.httpdns;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evrovan.plus.core.HttpRequester;
import com.evrovan.plus.model.Response;
import com.evrovan.plus.util.Logger;

import java.net.InetAddress;
import java.util.Collections;

/**
 * Resolves host names through the HTTP DNS endpoint when enabled, else through the system
 * resolver.
 */
public class HttpDnsResolver {

    static final String DNS_URL = "http://plus.example/d";

    /**
     * This is static state. The endpoint path needs both a context from init and the flag from
     * setEnabled, so enabling alone has no effect.
     */
    private static Context context;
    private static boolean enabled;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * The addresses of the name; empty when it cannot be resolved.
     */
    public static String[] getAddrByName(String name) {
        if (enabled && context != null) {
            Response response = HttpRequester.getInstance(context).get(DNS_URL,
                    Collections.singletonMap("dn", name));
            if (response != null && response.getCode() == 200) {
                String body = response.getBody().trim();
                return TextUtils.isEmpty(body) ? new String[0] : body.split(";");
            }
            return new String[0];
        }
        try {
            InetAddress[] addresses = InetAddress.getAllByName(name);
            String[] result = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                result[i] = addresses[i].getHostAddress();
            }
            return result;
        } catch (Exception e) {
            Logger.warn("HttpDnsResolver", name + ": " + e);
            return new String[0];
        }
    }

    /**
     * The url once for each address of its host, with the address in place of the host.
     */
    public static String[] translateURL(String originalUrl) {
        Uri uri = Uri.parse(originalUrl);
        String host = uri.getHost();
        String[] addresses = getAddrByName(host);
        String[] urls = new String[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            String authority = uri.getPort() == -1 ? addresses[i] : addresses[i] + ":" + uri.getPort();
            urls[i] = uri.buildUpon().encodedAuthority(authority).build().toString();
        }
        return urls;
    }
}
