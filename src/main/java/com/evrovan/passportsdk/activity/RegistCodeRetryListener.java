/*
 * Handles the result of the check-code dialog's retry and reaches RegistActivity through the
 * parent listener. Loading is hidden in every case. A non-null result restarts the 60-second
 * countdown and shows step 1. A failure toasts its message, or the default text if that message is
 * empty.
 */
package com.evrovan.passportsdk.activity;

import android.os.Message;

import com.evrovan.passportsdk.IResponseUIListener;

import org.json.JSONObject;

class RegistCodeRetryListener implements IResponseUIListener {

	final RegistCodeListener parent;

	RegistCodeRetryListener(RegistCodeListener parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(JSONObject result) {
		parent.activity.uiHandler.sendEmptyMessage(1);
		if(result!=null) {
			parent.activity.uiHandler.removeMessages(0);

			parent.activity.countdown = 60;

			parent.activity.uiHandler.sendEmptyMessage(0);
			parent.activity.uiHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onFail(int errCode, String errMsg) {
		parent.activity.uiHandler.sendEmptyMessage(1);
		Message msg = parent.activity.uiHandler.obtainMessage(3, errMsg);
		parent.activity.uiHandler.sendMessage(msg);
	}
}
