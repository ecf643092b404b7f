/*
 * Background task for a resumed screen: the session is refreshed first, then the resume is
 * recorded at the captured timestamp, then the dispatcher may report.
 */
package com.evrovan.plus;

import android.content.Context;

import com.evrovan.plus.util.TaskExecutor;

final class ResumeTask extends TaskExecutor.Task {
	final Context context;
	final long timestamp;
	
	ResumeTask(Context context, long timestamp) {
		this.context = context;
		this.timestamp = timestamp;
	}
	
	@Override
	public void runTask() {
		if (SogouPlus.ensureInitialized(context)) {
			SogouPlus.sessionTracker.updateSession(context, timestamp);
			SogouPlus.sessionTracker.onResume(context, timestamp);
			SogouPlus.reportDispatcher.reportIfNeeded(timestamp);
		}
	}
}
