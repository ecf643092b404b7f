/*
 * Background task for a custom event with attributes: after initialization it validates the id,
 * refreshes the session, records the event with its attribute map at the caller's timestamp, and
 * lets the dispatcher report if due.
 */
package com.evrovan.plus;

import android.content.Context;

import com.evrovan.plus.model.InvalidFormatException;
import com.evrovan.plus.util.TaskExecutor;

import java.util.Map;

final class EventWithAttribsTask extends TaskExecutor.Task {
	final Context context;
	final String eventId;
	final long timestamp;
	final Map attribs;
	
	EventWithAttribsTask(Context context, String eventId, long timestamp, Map attribs) {
		this.context = context;
		this.eventId = eventId;
		this.timestamp = timestamp;
		this.attribs = attribs;
	}
	
	@Override
	public void runTask() {
		if (SogouPlus.ensureInitialized(context)) {
			// Same rule as plain events: 1 to 128 word characters, parentheses, underscores or
			// hyphens, else InvalidFormatException.
			if (!eventId.matches("[\\w\\(\\)_-]{1,128}")) {
				throw new InvalidFormatException("invalid eventId");
			}
			SogouPlus.sessionTracker.updateSession(context, timestamp);
			SogouPlus.sessionTracker.trackEventWithAttribs(context, eventId, attribs, timestamp);
			SogouPlus.reportDispatcher.reportIfNeeded(timestamp);
		}
	}
}
