/*
 * Receives Weibo authorization results for a share request and relays them to its
 * WeiboShareManager. Cancel and exceptions go to onResponse with codes 1 and 2, and isFromActivity
 * is false so the assist activity is finished first. A completed authorization only stores its
 * token in SharePrefs, where sendRequest reads it for later requests.
 */
package com.evrovan.passportsdk.share.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.evrovan.passportsdk.prefs.SharePrefs;

/**
 * authorization result listener
 *
 */
class WeiboAuthHandler implements WeiboAuthListener {
	final WeiboShareManager mManager;

	WeiboAuthHandler(WeiboShareManager manager) {
		mManager = manager;
	}

	@Override
	public void onCancel() {
		// 1: cancel
		mManager.onResponse(1, null, false);
	}

	@Override
	public void onComplete(Bundle values) {
		final Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
		String token = accessToken.getToken();
		// Only a non-empty token is saved, so an empty one leaves any earlier stored token in
		// place.
		if (TextUtils.isEmpty(token) == false)
			SharePrefs.getInstance(mManager.mContext).saveToken(token);
	}

	@Override
	public void onWeiboException(WeiboException ex) {
		// 2: fail
		mManager.onResponse(2, ex.getMessage(), false);
	}
}
