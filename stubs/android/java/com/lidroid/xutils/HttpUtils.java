/*
 * Stand-in for xUtils 2's HttpUtils: real GET, POST (form or multipart with files) and download
 * over HttpURLConnection on a worker thread, with the callback on the main thread.
 */
package com.lidroid.xutils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String userAgent;
    private long cacheExpiry;

    public HttpUtils() {
        this(null);
    }

    public HttpUtils(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * How long answers may be cached; 0 caches nothing (nothing is cached here).
     */
    public void a(long expiry) {
        cacheExpiry = expiry;
    }

    /**
     * Returns nothing here, whereas xUtils returns an HttpHandler that can cancel the request;
     * only onSuccess or onFailure is called, on the main thread, with no onStart or onLoading.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        run(new Call<String>(callBack) {
            @Override
            String call() throws Exception {
                HttpURLConnection conn = open(withQuery(url, params));
                if (method == HttpRequest.HttpMethod.POST) {
                    writeBody(conn, params);
                }
                return new String(read(conn), "UTF-8");
            }
        });
    }

    /**
     * autoResume and autoRename are ignored here, while xUtils uses them to resume a partial file
     * and to name it from the response headers; the whole body is held in memory before the file
     * is written.
     */
    public void download(final String url, final String target, boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        run(new Call<File>(callBack) {
            @Override
            File call() throws Exception {
                byte[] data = read(open(url));
                File file = new File(target);
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                out.write(data);
                out.close();
                return file;
            }
        });
    }

    private abstract static class Call<T> {
        final RequestCallBack<T> callBack;

        Call(RequestCallBack<T> callBack) {
            this.callBack = callBack;
        }

        abstract T call() throws Exception;
    }

    /**
     * Each call gets a new thread here, where xUtils runs requests on a shared thread pool.
     */
    private <T> void run(final Call<T> call) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = call.call();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            call.callBack.onSuccess(new ResponseInfo<T>(result));
                        }
                    });
                } catch (final HttpException e) {
                    fail(call, e);
                } catch (final Exception e) {
                    fail(call, new HttpException(String.valueOf(e.getMessage())));
                }
            }
        }).start();
    }

    private static void fail(final Call<?> call, final HttpException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                call.callBack.onFailure(e, e.getMessage());
            }
        });
    }

    private static String withQuery(String url, RequestParams params) {
        if (params == null || params.query.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.query.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    private HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setUseCaches(cacheExpiry > 0);
        if (userAgent != null) {
            conn.setRequestProperty("User-Agent", userAgent);
        }
        return conn;
    }

    /**
     * Always sends multipart/form-data, even with no files, where xUtils sends a url-encoded form
     * when there are none.
     */
    private static void writeBody(HttpURLConnection conn, RequestParams params) throws Exception {
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        String boundary = "----xutils" + System.currentTimeMillis();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        if (params != null) {
            for (Map.Entry<String, String> entry : params.body.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> entry : params.files.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + entry.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(entry.getValue());
                copy(in, out);
                in.close();
                out.write("\r\n".getBytes("UTF-8"));
            }
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static byte[] read(HttpURLConnection conn) throws Exception {
        int code = conn.getResponseCode();
        if (code >= 300) {
            throw new HttpException(conn.getResponseMessage());
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        copy(in, bytes);
        in.close();
        return bytes.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
