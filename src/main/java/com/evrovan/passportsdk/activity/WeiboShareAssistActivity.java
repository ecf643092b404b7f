/*
 * Hosts a Weibo share. launch starts the activity for a result with a private action, onCreate has
 * WeiboShareManager send the request, and responses in incoming intents go to the manager's
 * onResponse. Static methods act on the one instance held in sInstance. After recreation,
 * restoredFromState travels with each response.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.evrovan.passportsdk.share.manager.WeiboShareManager;

public class WeiboShareAssistActivity extends Activity implements
		IWeiboHandler.Response {
	private static WeiboShareAssistActivity sInstance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
		// A fresh start needs the share action and a ready manager; otherwise the activity
		// finishes at once.
		if (savedInstanceState == null) {
			String action = getIntent().getAction();
			if (TextUtils.equals(WEIBO_SHARE_ACTION, action)) {
				if (WeiboShareManager.mWeiboShareAPI != null && WeiboShareManager.mInstance != null)
					WeiboShareManager.mInstance.sendRequest(this);
				else
					finishInstance();
			} else
				finishInstance();
		} else {
			// If the share API is null after recreation, the manager is rebuilt from the bundle
			// written in onSaveInstanceState before the intent's response is handled.
			if (WeiboShareManager.mWeiboShareAPI == null) {
				restoredFromState = true;
				WeiboShareManager.getInstance(getApplicationContext(), savedInstanceState);
			}
			WeiboShareManager.mWeiboShareAPI.handleWeiboResponse(getIntent(),
					this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (WeiboShareManager.mWeiboShareAPI != null) {
			WeiboShareManager.mWeiboShareAPI.handleWeiboResponse(intent, this);
		}
	}

	private boolean pendingCancel = false;
	private boolean restoredFromState = false;
	private long resumeIntervalMs = 1000;
	private long lastResumeTime = 0L;

	@Override
	public void onResponse(BaseResponse baseResp) {
		pendingCancel = false;
		if (WeiboShareManager.mInstance != null) {
			WeiboShareManager.staticGetListener();
			WeiboShareManager.mInstance.onResponse(baseResp.errCode, baseResp.errMsg, restoredFromState);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		long now = System.currentTimeMillis();
		// A resume within resumeIntervalMs (1000 ms) of the last counted one is skipped. Because
		// onResponse resets pendingCancel, code 1 is sent only when no response arrives between
		// two counted resumes.
		if (now - lastResumeTime > resumeIntervalMs) {
			lastResumeTime = now;
			// a second resume without any response is reported as a cancel
			if (pendingCancel) {
				if (WeiboShareManager.mInstance != null)
					WeiboShareManager.mInstance.onResponse(1, null, restoredFromState);
			} else {
				pendingCancel = true;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		WeiboShareManager.saveInstanceState(bundle);
	}

	private static final String WEIBO_SHARE_ACTION = "com.evrovan.passport.sdk.weibo.share";

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, WeiboShareAssistActivity.class);
		intent.setAction(WEIBO_SHARE_ACTION);
		activity.startActivityForResult(intent, WeiboShareManager.REQUEST_CODE);
	}

	public static void finishInstance() {
		if (sInstance != null) {
			sInstance.finish();
			sInstance = null;
		}
	}

	/**
	 * requestCode is used as the activity's result code, and info travels in the extraData extra
	 * that getExtraData reads back.
	 */
	public static void setResultAndFinish(int requestCode, String info) {
		if (sInstance != null) {
			Intent intent = new Intent();
			intent.putExtra("extraData", info);
			sInstance.setResult(requestCode, intent);
			finishInstance();
		}
	}

	public static String getExtraData(int requestCode, Intent intent) {
		String ret = null;
		if (intent != null && intent.getExtras() != null) {
			ret = intent.getExtras().getString("extraData");
		}
		return ret;
	}
}
