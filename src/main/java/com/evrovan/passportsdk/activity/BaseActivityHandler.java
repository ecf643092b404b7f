/*
 * Turns message 1 into a fade-out of the activity's toast. ShowMessageRunnable posts that message
 * three seconds after fading the toast in.
 */
package com.evrovan.passportsdk.activity;

import android.os.Handler;
import android.os.Message;

class BaseActivityHandler extends Handler {

	final BaseActivity activity;

	BaseActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.startFadeOut();
			return;
		}
	}
}
