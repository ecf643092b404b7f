/*
 * Hosts a QQ or Qzone share. onCreate shares the bundle from the "params" extra through
 * QQShareManager's Tencent instance, and uses Qzone only when the "qzone" extra is true. The SDK's
 * answer comes back through onActivityResult, or the static onActivityResultData, to a
 * QQShareListener. That listener ends the share through sendResult.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrovan.passportsdk.share.manager.QQShareManager;
import com.tencent.tauth.Tencent;

/**
 * Hosts a QQ or Qzone share of the QQ SDK and hands its answer to QQShareManager.
 */
public class QQShareAssistActivity extends Activity {

	/**
	 * Lets the static entry point reach the listener; sendResult clears it.
	 */
	private static QQShareAssistActivity instance;
	private QQShareListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		listener = new QQShareListener(this);
		Bundle params = getIntent().getBundleExtra("params");
		Tencent tencent = QQShareManager.getInstance().tencent;
		if (getIntent().getBooleanExtra("qzone", false)) {
			tencent.shareToQzone(this, params, listener);
		} else {
			tencent.shareToQQ(this, params, listener);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Tencent.onActivityResultData(requestCode, resultCode, data, listener);
	}

	/**
	 * Does nothing once sendResult has cleared the instance or before any share screen was
	 * created.
	 */
	public static void onActivityResultData(int requestCode, int resultCode, Intent data) {
		if (instance != null) {
			Tencent.onActivityResultData(requestCode, resultCode, data, instance.listener);
		}
	}

	/**
	 * Reports to QQShareManager first, then clears the static reference and closes the screen.
	 */
	void sendResult(int code, Bundle data) {
		QQShareManager.getInstance().onShareResult(code, data);
		instance = null;
		finish();
	}
}
