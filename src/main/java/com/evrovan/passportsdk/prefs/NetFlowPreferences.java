/*
 * Stores network traffic counts and a start time as strings in the "pp_netflow" preferences file
 * through PreferenceUtils. The protocol helpers fill a NetFlowParams whose getKey names the entry,
 * then writeNetFlow or readNetFlow store or parse it. The value passed in is stored as is; nothing
 * here adds it to the earlier value. Reads yield 0 when no entry exists, because readValue
 * defaults to "0".
 */
package com.evrovan.passportsdk.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.passportsdk.util.PreferenceUtils;

public class NetFlowPreferences {
	private static NetFlowPreferences sInstance;
	private Context mContext;

	private NetFlowPreferences(Context context) {
		// Holding the application context keeps this long-lived singleton from retaining an
		// Activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * Keeps the application context from the first call. Later calls reuse it and ignore their
	 * argument.
	 */
	public static synchronized NetFlowPreferences getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new NetFlowPreferences(context);
		}

		return sInstance;
	}

	public void writeHTTP(boolean isIncoming, boolean isOutgoing, int value) {
		NetFlowParams params = new NetFlowParams(this);
		params.protocol = "http";
		params.isIncoming = isOutgoing;
		params.isOutgoing = isIncoming;
		writeNetFlow(params, value);
	}

	public void writeTCP(boolean isIncoming, boolean isOutgoing, int value) {
		NetFlowParams params = new NetFlowParams(this);
		params.protocol = "tcp";
		params.isIncoming = isOutgoing;
		params.isOutgoing = isIncoming;
		writeNetFlow(params, value);
	}

	public void writeNetFlow(NetFlowParams params, int value) {
		String key = params.getKey();
		// The count is stored as a decimal string, so 1500 becomes "1500".
		String defValue = "" + value;
		writeValue(key, defValue);
	}

	public void writeStartTime(long value) {
		String key = "start_time";
		String defValue = "" + value;
		writeValue(key, defValue);
	}

	private void writeValue(String key, String value) {
		// An empty key from getKey means nothing is written.
		if (!TextUtils.isEmpty(key)) {
			PreferenceUtils.putString(mContext, "pp_netflow", key, value);
		}
	}

	public int readHttp(boolean isIncoming, boolean isOutgoing) {
		NetFlowParams params = new NetFlowParams(this);
		params.protocol = "http";
		params.isIncoming = isOutgoing;
		params.isOutgoing = isIncoming;

		return readNetFlow(params);
	}

	public int readTcp(boolean isIncoming, boolean isOutgoing) {
		NetFlowParams params = new NetFlowParams(this);
		params.protocol = "tcp";
		params.isIncoming = isOutgoing;
		params.isOutgoing = isIncoming;
		return readNetFlow(params);
	}

	public int readNetFlow(NetFlowParams params) {
		int value = 0;
		// Null params give 0 without touching storage.
		if (params != null) {
			String key = params.getKey();
			String get = readValue(key);
			if (!TextUtils.isEmpty(get)) {
				// A stored string that is not a valid int, such as one above Integer.MAX_VALUE,
				// makes parseInt throw NumberFormatException.
				value = Integer.parseInt(get);
			}
		}
		return value;
	}

	public long readStartTime() {
		String key = "start_time";
		String get = readValue(key);
		// A missing entry comes back as "0" and parses to 0, and an empty stored string also maps
		// to 0.
		long value = TextUtils.isEmpty(get) ? 0: Long.parseLong(get);
		return value;
	}

	private String readValue(String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		} else {
			// The "0" default lets a missing entry parse to zero in both read paths.
			return PreferenceUtils.getString(mContext, "pp_netflow", key,
					"0");
		}
	}
}
