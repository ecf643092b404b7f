/*
 * Applies RegistActivity's UI changes on the handler's thread, keyed by message what. 0 counts
 * down the retrieve-code button, 1 hides loading, 2 shows step 1, 3 toasts a message and 4
 * finishes the activity. Any other value is ignored.
 */
package com.evrovan.passportsdk.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.util.ResourceUtil;

class RegistHandler extends Handler {

	final RegistActivity activity;

	RegistHandler(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Each tick decrements countdown, shows it on the disabled button and schedules the
			// next tick one second later. Starting from 60, the first tick reads 59s and the last
			// reads 0s. The tick one second after that re-enables the button.
			if (activity.countdown > 0) {
				activity.countdown--;
				activity.retrieveCodeButton.setEnabled(false);
				activity.retrieveCodeButton.setText(activity.getString(
						ResourceUtil.getStringId(activity,
								"passport_string_content_regist_retrieve_verifycode_btn"))
						+ "(" + activity.countdown + "s)");

				activity.retrieveCodeButton.setBackgroundResource(ResourceUtil
						.getColorId(
								activity,
								"passport_color_activity_regist_page_psw_retrieve_btn_disable"));
				activity.uiHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				activity.retrieveCodeButton.setEnabled(true);
				activity.retrieveCodeButton.setText(activity.getString(ResourceUtil
						.getStringId(
								activity,
								"passport_string_content_regist_retrieve_verifycode_btn")));

				activity.retrieveCodeButton.setBackgroundResource(ResourceUtil
						.getColorId(
								activity,
								"passport_color_activity_regist_page_psw_retrieve_btn_enable"));
			}
			break;
		case 1:
			activity.hideLoading();
			break;
		case 2:
			activity.showStep(1);
			break;
		case 3:
			// An empty or null message falls back to the default error text.
			String str = (String) msg.obj;
			if (!TextUtils.isEmpty(str)) {
				activity.showToast("" + str);
			} else {
				activity.showToast(PassportConstant.ERROR_MSG_DEFAULT);
			}
			break;
		case 4:
			activity.finish();
			break;
		}
	}
}
