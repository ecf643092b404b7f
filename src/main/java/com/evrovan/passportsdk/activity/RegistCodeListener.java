/*
 * Handles the reply to a registration-code request. It reaches RegistActivity only through
 * uiHandler messages: 0 ticks the countdown, 1 hides loading, 2 shows step 1, and 3 toasts. On
 * error 20257 it shows a check-code dialog, created once and reused, whose retry listener repeats
 * the success path.
 */
package com.evrovan.passportsdk.activity;

import android.os.Message;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.view.PassportDialogCheckCode;

import org.json.JSONObject;

class RegistCodeListener implements IResponseUIListener {

	final RegistActivity activity;

	RegistCodeListener(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		// Dropping any pending tick before resetting to 60 keeps two countdown chains from running
		// at once.
		activity.uiHandler.removeMessages(0);

		activity.countdown = 60;

		activity.uiHandler.sendEmptyMessage(0);
		activity.uiHandler.sendEmptyMessage(1);
		activity.uiHandler.sendEmptyMessage(2);
	}

	@Override
	public void onFail(int errCode, String errMsg) {
		activity.uiHandler.sendEmptyMessage(1);

		// a picture check code is required before the code can be sent
		if(errCode==20257) {

			String raw = "" + System.currentTimeMillis();
			String finalString = CommonUtil.String2MD5(raw);
			if(activity.checkCodeDialog ==null) {

				activity.checkCodeDialog = new PassportDialogCheckCode(activity, activity.clientId, activity.clientSecret, activity.phoneNumber, finalString, new RegistCodeRetryListener(this));
			}
			activity.checkCodeDialog.showDialog(activity.phoneNumber);
		} else {
			Message msg = activity.uiHandler.obtainMessage(3, errMsg);
			activity.uiHandler.sendMessage(msg);
		}
	}
}
