/*
 * Forwards share outcomes from a LoginUiCallback source to an optional IResponseUIListener and
 * logs each one. A cancel becomes a failure carrying ERR_CODE_USER_SHARE_CANCEL, while failures
 * and successes pass through unchanged.
 */
package com.evrovan.passportsdk.share.manager;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginUiCallback;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.util.Logger;

import org.json.JSONObject;

/**
 * share result listener
 *
 */
class FacebookShareCallback implements LoginUiCallback {
	final FacebookShareManager mManager;
	final IResponseUIListener mListener;
	
	FacebookShareCallback(FacebookShareManager manager, IResponseUIListener listener) {
		mManager = manager;
		mListener = listener;
	}

	@Override
	public void onCancel() {
		Logger.i("FacebookShareManager", "[share.onCancel]");
		// With a null listener the outcome is only logged and nobody is notified.
		if (mListener != null)
			mListener.onFail(PassportConstant.ERR_CODE_USER_SHARE_CANCEL, "user cancel facebook share");
	}

	@Override
	public void onFail(int errcode, String errmsg) {
		Logger.i("FacebookShareManager", "[share.onFail]");
		if (mListener != null)
			mListener.onFail(errcode, errmsg);
	}

	@Override
	public void onSuccess(JSONObject response) {
		Logger.i("FacebookShareManager", "[share.onComplete]");

		if (mListener != null)
			mListener.onSuccess(response);
	}
}
