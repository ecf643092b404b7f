/*
 * On success, passes the result to the SSOManager instance for the activity's client id and
 * secret, then closes the activity. A failure does nothing and leaves the activity open.
 */
package com.evrovan.passportsdk.activity;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.SSOManager;

import org.json.JSONObject;

class SsoCompleteListener implements IResponseUIListener {

	final SSOActivity activity;

	SsoCompleteListener(SSOActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		SSOManager.getInstance(activity,activity.clientId,activity.clientSecret).doListenerOnSucc(result);
		activity.finish();
	}

	@Override
	public void onFail(int errCode, String errMsg) {
		// nothing
	}

}
