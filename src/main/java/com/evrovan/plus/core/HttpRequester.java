/*
 * Sends blocking GET and POST requests through HttpURLConnection and wraps the status code and
 * body in a Response, or returns null on an I/O error. get and post both fold their params into
 * the url's query and share one request routine. One instance per process holds the application
 * context. Building it loads the saved device id from preferences into DeviceIdentity, and
 * requestUdId fetches and stores that id when none is known.
 */
package com.evrovan.plus.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evrovan.plus.SogouPlus;
import com.evrovan.plus.model.Response;
import com.evrovan.plus.util.Logger;
import com.evrovan.plus.util.PrefsHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain HTTP calls of the SDK, run on the caller's thread.
 */
public class HttpRequester {

    static final String UDID_URL = "http://plus.example/udid";

    private static HttpRequester instance;
    private final Context context;

    private HttpRequester(Context context) {
        this.context = context.getApplicationContext();
        // This runs once, when the first caller creates the instance, so an id saved in an earlier
        // run is known before any request.
        DeviceIdentity.setUdId(PrefsHelper.get(this.context).getString("udId", null));
    }

    public static synchronized HttpRequester getInstance(Context context) {
        if (instance == null) {
            instance = new HttpRequester(context);
        }
        return instance;
    }

    private static String withQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /**
     * null when the server cannot be reached.
     */
    public Response get(String url, Map<String, String> params) {
        return request("GET", withQuery(url, params), null);
    }

    /**
     * The params go into the query and the bytes into the body.
     */
    public Response post(String url, Map<String, String> params, byte[] body) {
        // An empty array in place of null still makes request open the output stream, so a POST
        // always writes a body, possibly of zero bytes.
        return request("POST", withQuery(url, params), body == null ? new byte[0] : body);
    }

    private Response request(String method, String url, byte[] body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            // Connecting and reading may each wait up to 10 seconds before failing with an
            // IOException, which ends as a null result.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // For codes of 400 and above the body comes from the error stream, because
            // getInputStream throws on them. The error stream can be null; the body is then empty,
            // but the code is still returned.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            return new Response(code, bytes.toByteArray());
        } catch (IOException e) {
            Logger.warn("HttpRequester", method + " " + url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                // This runs after the result is built, on success and on failure alike.
                conn.disconnect();
            }
        }
    }

    /**
     * Asks the server for this device's id once and keeps it.
     */
    public String requestUdId() {
        // The server is asked only while no id is known, and an empty id counts as unknown.
        if (TextUtils.isEmpty(DeviceIdentity.getUdId())) {
            Response response = get(UDID_URL, java.util.Collections.singletonMap("appid", SogouPlus.getAppId()));
            // Only a 200 answer with a non-empty body is kept, trimmed. Any other answer leaves
            // the id unset, so the next call asks again.
            if (response != null && response.getCode() == 200 && !TextUtils.isEmpty(response.getBody())) {
                DeviceIdentity.setUdId(response.getBody().trim());
                PrefsHelper.putString(context, "udId", DeviceIdentity.getUdId());
            }
        }
        return DeviceIdentity.getUdId();
    }
}
