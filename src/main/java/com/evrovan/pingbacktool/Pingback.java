/*
 * Keeps the context, product name, a Volley request queue and extra parameters in static fields
 * set by init, which must run first; sendEvent does nothing until then. Each event merges, in
 * order, product, page and event, then the caller's params, the extra params and the device
 * params, so later sources overwrite earlier keys. In the main process, init also resends the
 * records stored in RetryDbHelper, limited to five rounds counted in PreferenceHelper.
 */
package com.evrovan.pingbacktool;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evrovan.pingbacktool.db.PingBackRecord;
import com.evrovan.pingbacktool.db.RetryDbHelper;
import com.evrovan.pingbacktool.request.PingBackRequest;
import com.evrovan.pingbacktool.request.PingBackRetryTask;
import com.evrovan.pingbacktool.util.DeviceInfo;
import com.evrovan.pingbacktool.util.PingBackLog;
import com.evrovan.pingbacktool.util.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the pingback tool: sends page and event records and resends the stored ones.
 */
public class Pingback {

    /**
     * Resends of stored records allowed in one day.
     */
    private static final int MAX_RETRY_PER_DAY = 5;
    /**
     * 86,400,000 ms, the gap after which the retry count starts over.
     */
    private static final long DAY_MILLS = 24 * 60 * 60 * 1000L;

    private static Context context;
    private static String product;
    private static RequestQueue requestQueue;
    private static final Map<String, String> extraParams = new HashMap<String, String>();

    public static synchronized void init(Application application, String pvUrl, String productName) {
        context = application.getApplicationContext();
        product = productName;
        Config.url = pvUrl;
        Config.initialized = true;
        // Calling init again updates url and product but keeps the existing queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        // Only the main process resends, so an app running several processes does not send the
        // stored records once per process.
        if (DeviceInfo.isMainProcess(context)) {
            resendStored();
        }
    }

    private static void resendStored() {
        long now = System.currentTimeMillis();
        int count = PreferenceHelper.getRetryCount(context);
        // Worked case: with 5 rounds counted and the last round 25 hours ago, count resets to 0
        // and this round runs; at 23 hours it stays 5 and the method returns.
        if (now - PreferenceHelper.getLastMills(context) > DAY_MILLS) {
            count = 0;
        }
        if (count >= MAX_RETRY_PER_DAY) {
            PingBackLog.info("retry limit reached");
            return;
        }
        // The round is counted and stamped before sending, and because the stamp moves each round,
        // the 24 hours run from the latest round, not the first.
        PreferenceHelper.setRetryCount(context, count + 1);
        PreferenceHelper.updateLastMills(context);
        for (PingBackRecord record : RetryDbHelper.getInstance(context).getAll()) {
            new PingBackRetryTask(context, record, requestQueue).retry();
        }
    }

    public static synchronized void setExtraParams(Map<String, String> params) {
        // Replaces the whole set, so keys from an earlier call are dropped.
        extraParams.clear();
        extraParams.putAll(params);
    }

    public static synchronized void sendEvent(String page, String eventId, Map<String, String> params) {
        if (!Config.initialized) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("product", product);
        map.put("page", page);
        map.put("event", eventId);
        if (params != null) {
            map.putAll(params);
        }
        // Extra and device params are added last and win over a caller's key of the same name; for
        // example, a caller's "uid" is replaced.
        map.putAll(extraParams);
        map.putAll(deviceParams());
        PingBackRequest request = new PingBackRequest(context, requestQueue, map, false);
        requestQueue.add(request.request);
    }

    public static String getClientId(Context ctx) {
        return DeviceInfo.getUid(ctx, imei(ctx, telephony(ctx)), DeviceInfo.getAndroidId(ctx));
    }

    private static Map<String, String> deviceParams() {
        TelephonyManager tpm = telephony(context);
        Map<String, String> map = new HashMap<String, String>();
        String imei = imei(context, tpm);
        map.put("uid", DeviceInfo.getUid(context, imei, DeviceInfo.getAndroidId(context)));
        map.put("mac", DeviceInfo.getMacAddress(context));
        map.put("sys", DeviceInfo.isSystemApp(context) ? "1" : "0");
        map.put("operator", DeviceInfo.getOperatorName(tpm));
        // If either call throws, hid is left out and sim is set from getSimStatus(null).
        try {
            map.put("sim", DeviceInfo.getSimStatus(tpm));
            map.put("hid", DeviceInfo.getHashedId(context, imei));
        } catch (Exception e) {
            // Without the phone state permission the SIM status stays unknown.
            map.put("sim", DeviceInfo.getSimStatus(null));
        }
        return map;
    }

    private static TelephonyManager telephony(Context ctx) {
        return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String imei(Context ctx, TelephonyManager tpm) {
        try {
            return DeviceInfo.getImei(ctx, tpm);
        } catch (SecurityException e) {
            return DeviceInfo.getImei(ctx, null);
        }
    }
}
