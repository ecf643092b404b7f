/*
 * Runs a Weibo single sign-on authorization for WeiboLoginManager. onCreate reads the appId and
 * redirectUrl extras, builds an AuthInfo and an SsoHandler, and starts authorize with the
 * manager's shared listener. The result comes back through onActivityResult, which passes it to
 * that handler. The static instance lets other code close the activity through finishInstance once
 * login ends.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.WeiboLoginManager;
import com.evrovan.passportsdk.log.LogManager;

public class SogouAssistActivity extends Activity {
	
	private static final String TAG = SogouAssistActivity.class.getSimpleName();
	/**
	 * These start as the manager's static values and are replaced in onCreate once the extras are
	 * read.
	 */
	private AuthInfo mAuthInfo = WeiboLoginManager.mAuthInfo;
	private SsoHandler mSsoHandler = WeiboLoginManager.mSsoHandler;
	
	private static SogouAssistActivity mInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		// With no extras there is no app id to authorize with, so the failure goes to the
		// manager's UI listener, if one is set, and the activity closes.
		if (getIntent() == null || getIntent().getExtras() == null) {
			if (WeiboLoginManager.mIResponseUIListener != null) {
				WeiboLoginManager.mIResponseUIListener.onFail(PassportConstant.ERR_CODE_WEIBO_ASSIT_ERR, "微博帮助类初始化失败");
			}
			finish();
			return;
		}

		String appId = getIntent().getExtras().getString("appId");
		String redirectUrl = getIntent().getExtras().getString("redirectUrl");
		// A missing or empty appId falls back to the fixed literal.
		appId = TextUtils.isEmpty(appId) ? "YOUR_WEIBO_APP_ID" : appId;
		mAuthInfo = new AuthInfo(this, appId, redirectUrl,
				"allemail,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		// Without an auth listener, authorization never starts and the activity stays open until
		// finishInstance is called.
		if (WeiboLoginManager.mAuthListener != null) {
			mSsoHandler.authorize(WeiboLoginManager.mAuthListener);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogManager.getInstance(this).addProduct(TAG, "onActivityResult.start");
		if (mSsoHandler != null) {
			LogManager.getInstance(this).addProduct(TAG, "onActivityResult.authorizeCallBack");
			// The SSO handler needs this callback to complete authorization and deliver the result
			// to the listener given to authorize.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Acts on the most recently created instance; mInstance is never cleared, so it may point at
	 * an activity that has already finished.
	 */
	public static void finishInstance() {
		if (mInstance != null)
			mInstance.finish();
	}
}
