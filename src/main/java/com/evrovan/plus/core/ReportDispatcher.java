/*
 * Builds one JSON report from the app, user and device fields plus the stored sessions and
 * exceptions, and POSTs it. While the strategy is APP_START this happens at most once per
 * SessionTracker session. recordException appends exceptions to a JSON array kept in preferences,
 * and reportIfNeeded reads that array back. After a 200 answer it marks the session reported,
 * drops the sent sessions from the tracker and clears the exceptions; any other outcome leaves
 * everything stored for the next call.
 */
package com.evrovan.plus.core;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.plus.ReportStrategy;
import com.evrovan.plus.SogouPlus;
import com.evrovan.plus.model.Response;
import com.evrovan.plus.util.DeviceHelper;
import com.evrovan.plus.util.JsonUtil;
import com.evrovan.plus.util.Logger;
import com.evrovan.plus.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Map;

/**
 * Sends what was recorded to the report server as the report strategy says, and keeps the
 * exceptions until then. Runs on the SDK's task thread only.
 */
public class ReportDispatcher {

    static final String REPORT_URL = "http://plus.example/report";
    private static final String KEY_EXCEPTIONS = "exceptions";

    private static ReportDispatcher instance;
    private final Context context;
    /**
     * The session id of the last successful report. It is held in memory only, so it starts as
     * null in each process.
     */
    private String reportedSession;

    private ReportDispatcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ReportDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new ReportDispatcher(context);
        }
        return instance;
    }

    /**
     * With APP_START a report goes out once for each session the app starts; a failed send is
     * tried again at the next call.
     */
    public void reportIfNeeded(long timestamp) {
        SessionTracker tracker = SessionTracker.getInstance(context);
        if (SogouPlus.getReportStrategy(context) != ReportStrategy.APP_START
                || TextUtils.equals(reportedSession, tracker.getSessionId())) {
            return;
        }
        JSONArray sessions = tracker.sessions();
        JSONArray exceptions = exceptions();
        try {
            JSONObject report = new JSONObject();
            report.put("appid", SogouPlus.getAppId());
            report.put("channel", SogouPlus.getChannel());
            report.put("sdk", SogouPlus.versionName);
            report.put("userid", SogouPlus.getUserId());
            report.put("sgid", SogouPlus.getSgId());
            report.put("udid", SogouPlus.getUdId());
            report.put("ts", timestamp);
            report.put("device", new JSONObject(JsonUtil.toJson(DeviceHelper.getInfo(context))));
            // The report gets a copy of the sessions array, so it does not hold the tracker's live
            // array.
            report.put("sessions", new JSONArray(sessions.toString()));
            report.put("exceptions", exceptions);
            // The count taken here is what drop removes, so sessions appended to the stored array
            // after this point stay in it.
            int sentSessions = sessions.length();
            Response response = HttpRequester.getInstance(context).post(REPORT_URL, null,
                    report.toString().getBytes("UTF-8"));
            if (response != null && response.getCode() == 200) {
                reportedSession = tracker.getSessionId();
                tracker.drop(sentSessions);
                PrefsHelper.remove(context, KEY_EXCEPTIONS);
            }
        } catch (Exception e) {
            Logger.error("ReportDispatcher", e.toString());
        }
    }

    private JSONArray exceptions() {
        try {
            // A missing key gives an empty array, and stored text that is not a JSON array also
            // gives an empty one instead of an error.
            return new JSONArray(PrefsHelper.get(context).getString(KEY_EXCEPTIONS, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Keeps the exception with its thread and the stack of every thread at the time.
     */
    public void recordException(Thread thread, Throwable throwable, Map threads, long timestamp) {
        // When collection is off nothing is stored, so no report will carry this exception.
        if (!SogouPlus.willCollectException()) {
            return;
        }
        try {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            JSONObject dump = new JSONObject();
            // Keys must be Threads and values StackTraceElement arrays, or the casts throw
            // ClassCastException, which is not caught here. Each stack becomes one string under
            // its thread's name, so threads that share a name overwrite each other.
            for (Object entry : threads.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                dump.put(((Thread) e.getKey()).getName(),
                        Arrays.toString((StackTraceElement[]) e.getValue()));
            }
            JSONObject exception = new JSONObject();
            exception.put("ts", timestamp);
            exception.put("thread", thread.getName());
            exception.put("trace", trace.toString());
            exception.put("threads", dump);
            // The whole array is read, extended and written back, so each stored exception stays
            // until a successful report removes the key.
            JSONArray exceptions = exceptions();
            exceptions.put(exception);
            PrefsHelper.putString(context, KEY_EXCEPTIONS, exceptions.toString());
        } catch (JSONException e) {
            Logger.error("ReportDispatcher", e.toString());
        }
    }
}
