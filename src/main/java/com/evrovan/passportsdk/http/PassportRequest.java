/*
 * Sends one form request to the passport server on a shared thread pool and reports the answer on
 * the main thread. execute runs send, which returns the response text or the exception it caught.
 * deliver then turns that into exactly one listener call: an exception gives the no-network code,
 * unparsable text gives the format code, a non-zero status gives that status with statusText, and
 * status 0 gives the data object. Any method value other than METHOD_GET is sent as a POST, so the
 * value 11 used by callers means POST.
 */
package com.evrovan.passportsdk.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.util.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A form request to the passport server. The server answers {"status":0,"data":{...}}: the data
 * goes to onSuccess, another status to onFail with the server's statusText; the listener is called
 * on the main thread.
 */
public class PassportRequest {

    public static final int METHOD_GET = 10;

    /**
     * A cached pool starts threads as needed and reuses idle ones for all requests.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so listener calls run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;
    private final int method;
    private final IResponseUIListener listener;
    /**
     * Public and replaced whole by setParams, so addParam after setParams writes into the caller's
     * map.
     */
    public HashMap<String, String> params = new LinkedHashMap<String, String>();

    public PassportRequest(Context context, String url, int method, int flags, IResponseUIListener listener) {
        this.url = url;
        this.method = method;
        this.listener = listener;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Keeps the caller's map itself, so changes the caller makes to it before the send are
     * included.
     */
    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public void execute() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(send());
            }
        });
    }

    private String form() {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are sent as empty, and Uri.Builder percent-encodes each part: {a=1,
            // b=null} becomes "a=1&b=".
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        String query = builder.build().getEncodedQuery();
        // With no parameters getEncodedQuery gives null, which becomes an empty body.
        return query == null ? "" : query;
    }

    /**
     * The answer's text, or an exception when the server could not be reached.
     */
    private Object send() {
        HttpURLConnection conn = null;
        try {
            String body = form();
            // For GET the form joins the address with "&" if it already has a query, or "?" if
            // not: an address ending "?k=1" plus "a=1" gives "?k=1&a=1".
            String target = method == METHOD_GET ? url + (url.contains("?") ? "&" : "?") + body : url;
            conn = (HttpURLConnection) new URL(target).openConnection();
            // Each of connect and read waits at most 15 seconds before throwing, which becomes the
            // no-network failure.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (method != METHOD_GET) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // From status 400 up the error stream is read, so the server's JSON error body still
            // reaches deliver; that stream can be null, which the loop checks.
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while (in != null && (n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            Logger.e("PassportRequest", url + ": " + e);
            // The exception is returned as a value, so deliver can tell a failed connection apart
            // from response text.
            return e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void deliver(final Object answer) {
        // Without a listener the answer is dropped.
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (answer instanceof Exception) {
                    listener.onFail(PassportConstant.ERR_CODE_NO_NETWORK, PassportConstant.ERROR_MSG_DEFAULT);
                    return;
                }
                JSONObject json;
                try {
                    json = new JSONObject((String) answer);
                } catch (Exception e) {
                    listener.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "返回结果格式错误");
                    return;
                }
                // A missing status is treated as the format-error code and reported as a failure.
                int status = json.optInt("status", PassportConstant.ERR_CODE_RESULT_FORMAT);
                if (status != 0) {
                    String msg = json.optString("statusText");
                    // An empty or missing statusText is replaced by the default error message.
                    listener.onFail(status, TextUtils.isEmpty(msg) ? PassportConstant.ERROR_MSG_DEFAULT : msg);
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                // A missing data object becomes an empty one, so onSuccess never receives null.
                listener.onSuccess(data == null ? new JSONObject() : data);
            }
        });
    }
}
