/*
 * Background service that, when started with an intent whose action is LogManager's simple class
 * name, has LogManager check its logs for upload, reporting to a LogUploadListener.
 */
package com.evrovan.passportsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.log.LogManager.LogType;

public class PassportUploadService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null start intent leaves nothing to act on, so the service stops itself.
		if (intent == null) {
			this.stopSelf();
			return START_NOT_STICKY;
		}
		
		if (LogManager.class.getSimpleName().equals(intent.getAction())) {
			LogManager.getInstance(this).checkLog(LogType.UPLOAD, new LogUploadListener(this));
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
