/*
 * Background task queued by getDeviceBrand: once the SDK can initialize from the context, it
 * refreshes the session at the captured timestamp and lets the dispatcher report if due.
 */
package com.evrovan.plus;

import android.content.Context;

import com.evrovan.plus.util.TaskExecutor;

final class DeviceBrandTask extends TaskExecutor.Task {
	final Context context;
	final long timestamp;
	
	DeviceBrandTask(Context context, long timestamp) {
		this.context = context;
		this.timestamp = timestamp;
	}
	
	@Override
	public void runTask() {
		if (SogouPlus.ensureInitialized(context)) {
			SogouPlus.sessionTracker.updateSession(context, timestamp);
			SogouPlus.reportDispatcher.reportIfNeeded(timestamp);
		}
	}
}
