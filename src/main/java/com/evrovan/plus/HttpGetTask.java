/*
 * Background companion of httpGet: it only refreshes the session and lets the dispatcher report if
 * due, while the request itself runs on the caller's thread.
 */
package com.evrovan.plus;

import android.content.Context;

import com.evrovan.plus.util.TaskExecutor;

final class HttpGetTask extends TaskExecutor.Task {
	final Context context;
	final long timestamp;
	
	HttpGetTask(Context context, long timestamp) {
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
