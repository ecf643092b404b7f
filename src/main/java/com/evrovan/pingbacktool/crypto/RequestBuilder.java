package com.evrovan.pingbacktool.crypto;

import android.util.Base64;

/**
 * Builds the form body of a sync pingback: one-character keys, each value Base64 encoded so that
 * it holds no "&" of its own.
 */
public class RequestBuilder {

    public String build(String url, String query, String key) {
        StringBuilder sb = new StringBuilder();
        sb.append("u=").append(encode(url));
        sb.append("&d=").append(encode(query));
        // A null key leaves the k field out.
        if (key != null) {
            sb.append("&k=").append(encode(key));
        }
        return sb.toString();
    }

    /**
     * URL_SAFE uses - and _ in place of + and /, which a form body would misread. NO_WRAP keeps
     * line breaks out. getBytes uses the platform charset.
     */
    private static String encode(String value) {
        return Base64.encodeToString(value.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
