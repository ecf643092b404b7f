/*
 * Background task queued by onCreate that refreshes the session at the launch timestamp and lets
 * the dispatcher report if due, once the SDK is initialized.
 */
package com.evrovan.plus;

import android.content.Context;

import com.evrovan.plus.util.TaskExecutor;

final class OnCreateTask extends TaskExecutor.Task {

	final Context context;
	final long timestamp;
	
	OnCreateTask(Context context, long timestamp) {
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
