/*
 * Background task that records a throwable with its thread and a snapshot of all thread stacks,
 * then lets the dispatcher report if due.
 */
package com.evrovan.plus;

import com.evrovan.plus.util.TaskExecutor;

import java.util.Map;

final class ExceptionTask extends TaskExecutor.Task {
	final Thread thread;
	final Throwable throwable;
	final Map threads;
	final long timestamp;
	
	ExceptionTask(Thread thread, Throwable throwable, Map threads, long timestamp) {
		this.thread = thread;
		this.throwable = throwable;
		this.threads = threads;
		this.timestamp = timestamp;
	}
	
	@Override
	public void runTask() {
		// With a null context this proceeds only if the SDK is already initialized; it cannot
		// initialize on its own.
		if (SogouPlus.ensureInitialized(null)) {
			SogouPlus.reportDispatcher.recordException(thread, throwable, threads, timestamp);
			SogouPlus.reportDispatcher.reportIfNeeded(timestamp);
		}
	}
}
