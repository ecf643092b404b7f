/*
 * Background task for a plain custom event: after initialization succeeds it validates the id,
 * refreshes the session, records the event at the caller's timestamp, then lets the dispatcher
 * report if due.
 */
package com.evrovan.plus;

import android.content.Context;

import com.evrovan.plus.model.InvalidFormatException;
import com.evrovan.plus.util.TaskExecutor;

final class EventTask extends TaskExecutor.Task {
	final Context context;
	final String eventId;
	final long timestamp;
	
	EventTask(Context context, String eventId, long timestamp) {
		this.context = context;
		this.eventId = eventId;
		this.timestamp = timestamp;
	}
	
	@Override
	public void runTask() {
		if (SogouPlus.ensureInitialized(context)) {
			// Ids must be 1 to 128 word characters, parentheses, underscores or hyphens;
			// "login_ok" passes, "a b" throws.
			if (!eventId.matches("[\\w\\(\\)_-]{1,128}")) {
				throw new InvalidFormatException("invalid eventId");
			}
			SogouPlus.sessionTracker.updateSession(context, timestamp);
			SogouPlus.sessionTracker.trackEvent(context, eventId, timestamp);
			SogouPlus.reportDispatcher.reportIfNeeded(timestamp);
		}
	}
}
