/*
 * Keeps product log lines in a private preferences file and uploads them. addProduct appends a
 * line of time, tag and product. Once 20 or more lines are stored, it starts PassportUploadService
 * with this class's simple name as the action. checkLog posts all stored lines as one product
 * parameter to the report address from UploadConfigPrefs. On success it removes exactly the text
 * it sent, leaving lines added in the meantime.
 */
package com.evrovan.passportsdk.log;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.http.PassportRequest;
import com.evrovan.passportsdk.prefs.UploadConfigPrefs;
import com.evrovan.passportsdk.service.PassportUploadService;

import org.json.JSONObject;

/**
 * Keeps the SDK's product logs and uploads them to the report address of the SDK config.
 */
public class LogManager {

    public enum LogType {
        UPLOAD
    }

    /**
     * Product logs kept before an upload is started.
     */
    private static final int UPLOAD_COUNT = 20;

    private static LogManager instance;
    private final Context context;
    private final SharedPreferences prefs;

    private LogManager(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("pp_product_log", Context.MODE_PRIVATE);
    }

    public static synchronized LogManager getInstance(Context context) {
        if (instance == null) {
            instance = new LogManager(context);
        }
        return instance;
    }

    /**
     * Lines are joined by newlines; "" when nothing is stored.
     */
    private String logs() {
        return prefs.getString("logs", "");
    }

    public synchronized void addProduct(String tag, String product) {
        // A line reads "millis,tag,product"; commas or newlines inside tag or product are stored
        // as they are and change the line count.
        String line = System.currentTimeMillis() + "," + tag + "," + product;
        String logs = logs();
        // The first line gets no leading newline.
        logs = TextUtils.isEmpty(logs) ? line : logs + "\n" + line;
        prefs.edit().putString("logs", logs).commit();
        // From the 20th line on, every add starts the service again until an upload empties the
        // store: the 20th and 21st lines each start it.
        if (logs.split("\n").length >= UPLOAD_COUNT) {
            context.startService(new Intent(context, PassportUploadService.class)
                    .setAction(LogManager.class.getSimpleName()));
        }
    }

    /**
     * Posts the kept logs; what was sent is dropped once the server took it.
     */
    public synchronized void checkLog(LogType type, final IResponseUIListener listener) {
        // Snapshot of what is sent, used after the answer to cut exactly this text.
        final String sent = logs();
        if (type != LogType.UPLOAD || TextUtils.isEmpty(sent)) {
            // Another log type or an empty store fails at once with code 0, and no request is
            // made.
            listener.onFail(0, "no log");
            return;
        }
        PassportRequest request = new PassportRequest(context,
                UploadConfigPrefs.getInstance(context).getInterfaceReport(), 11, 0,
                new IResponseUIListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        synchronized (LogManager.this) {
                            // Lines added during the upload come after the snapshot, so cutting
                            // sent.length() characters keeps only them, and trim drops the joining
                            // newline: sent "a\nb" with "a\nb\nc" now stored leaves "c". The lock
                            // is the same one addProduct takes.
                            prefs.edit().putString("logs", logs().substring(sent.length()).trim()).commit();
                        }
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        listener.onFail(errCode, errMsg);
                    }
                });
        request.addParam("product", sent);
        request.execute();
    }
}
