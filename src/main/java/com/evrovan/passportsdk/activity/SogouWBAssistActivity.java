/*
 * Relays a Weibo share between WeiboShareManager and the Weibo client. onCreate sends the share
 * request through the manager's static instance. Replies arrive through onNewIntent or, after a
 * recreation, the launching intent, and handleWeiboResponse turns them into onResponse. Both
 * onResponse and a second onResume report to the manager and then finish through the static
 * sInstance. The flag written in onSaveInstanceState is how onCreate recognises a recreated
 * activity.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrovan.passportsdk.share.manager.WeiboShareManager;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class SogouWBAssistActivity extends Activity implements IWeiboHandler.Response {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
		// Recreated by the system: do not send the request again, but hand on a pending response
		if (savedInstanceState != null && savedInstanceState.getBoolean("isSystemDestory", false)) {
			if (WeiboShareManager.mWeiboShareAPI != null) {
				WeiboShareManager.mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
			}
			return;
		}
		// Without the manager instance there is nothing to send or report to, so the activity
		// closes at once.
		if (WeiboShareManager.mInstance != null) {
			if (WeiboShareManager.mInstance.isSupportClientShare()) {
				WeiboShareManager.mInstance.sendRequest(this);
				// If state was saved without the recreation flag, the launching intent is also
				// checked for a reply after sending.
				if (savedInstanceState != null) {
					WeiboShareManager.mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
				}
			} else {
				WeiboShareManager.mInstance.sendRequest(this);
			}
		} else { // in case that the share instance is null
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The key must match the one read in onCreate, or every recreation would send the request
		// again.
		outState.putBoolean("isSystemDestory", true);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * For example, launch and first onResume set it true, and returning from Weibo with no reply
	 * finds it true, so error code 1 is reported. If onResponse came first, it was reset, and the
	 * next onResume only sets it again.
	 */
	private boolean mResumed;

	@Override
	protected void onResume() {
		super.onResume();
		// Resumed again without a response: report it as cancelled
		if (mResumed) {
			if (WeiboShareManager.mInstance != null) {
				WeiboShareManager.mInstance.onResponse(1, null, true);
				finishInstance();
			}
		} else {
			mResumed = true;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		mResumed = false;
		if (WeiboShareManager.mInstance != null) {
			// Weibo's error code and message are passed on unchanged.
			WeiboShareManager.mInstance.onResponse(baseResp.errCode, baseResp.errMsg, true);
			finishInstance();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The Weibo client returns its reply to this activity as a new intent.
		if (WeiboShareManager.mWeiboShareAPI != null) {
			WeiboShareManager.mWeiboShareAPI.handleWeiboResponse(intent, this);
		}
	}

	private static SogouWBAssistActivity sInstance;

	/**
	 * sInstance is the latest created activity and is not cleared in onDestroy.
	 */
	private static void finishInstance() {
		if (sInstance != null) {
			sInstance.finish();
		}
	}
}
