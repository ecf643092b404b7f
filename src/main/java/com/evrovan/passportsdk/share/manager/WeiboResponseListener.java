/*
 * Hands a share result back to WeiboShareAssistActivity as a code and a string. Failures keep
 * their own code and message, and a success becomes ERR_CODE_OK plus the JSON text that
 * onActivityResultData later parses back into a JSONObject.
 */
package com.evrovan.passportsdk.share.manager;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.activity.WeiboShareAssistActivity;

import org.json.JSONObject;

/**
 * share result listener
 *
 */
class WeiboResponseListener implements IResponseUIListener {

	final WeiboShareManager mManager;
	
	WeiboResponseListener(WeiboShareManager manager) {
		mManager = manager;
	}
	
	@Override
	public void onFail(int errcode, String errmsg) {
		WeiboShareAssistActivity.setResultAndFinish(errcode, errmsg);
	}

	@Override
	public void onSuccess(JSONObject response) {
		// The response must be non-null here, because toString is called on it directly.
		WeiboShareAssistActivity.setResultAndFinish(PassportConstant.ERR_CODE_OK, response.toString());
	}
}
