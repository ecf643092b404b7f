/*
 * A bound service whose binder is a Messenger backed by UserInfoHandler; clients bind, send a
 * message and get the stored user info back.
 */
package com.evrovan.passportsdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

public class PassportService extends Service {
	Context serviceContext;
	
	private Messenger messenger = new Messenger(new UserInfoHandler(PassportService.this));

	@Override
	public IBinder onBind(Intent intent) {		
		return messenger.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		serviceContext = this;
	}
}
