/*
 * Background task behind the v, d, i, w and e logging calls: after initialization it refreshes the
 * session, records the message with its Log priority and tag at the captured time, then lets the
 * dispatcher report if due.
 */
package com.evrovan.plus;

import android.content.Context;

import com.evrovan.plus.util.TaskExecutor;

final class LogTask extends TaskExecutor.Task {
	final Context context;
	final long timestamp;
	final int level;
	final String tag;
	final String message;
	
	LogTask(Context context, long timestamp, int level, String tag, String message) {
		this.context = context;
		this.timestamp = timestamp;
		this.level = level;
		this.tag = tag;
		this.message = message;
	}

	@Override
	public void runTask() {
		if (SogouPlus.ensureInitialized(context)) {
			SogouPlus.sessionTracker.updateSession(context, timestamp);
			SogouPlus.sessionTracker.trackLog(context, level, tag, message, timestamp);
			SogouPlus.reportDispatcher.reportIfNeeded(timestamp);
		}
	}
}
