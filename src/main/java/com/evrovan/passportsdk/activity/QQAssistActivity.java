package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.QQLoginManager;

/**
 * Hosts the QQ SDK's login, so that its answer comes back to a screen of the SDK.
 */
public class QQAssistActivity extends Activity {

	/**
	 * Lets the static calls reach the screen. Only the latest screen is held.
	 */
	private static QQAssistActivity instance;

	private QQLoginManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Needs LoginManagerFactory.userEntity to be set. The returned singleton is the one
		// QQLoginManager.login stored the listener in.
		manager = (QQLoginManager) LoginManagerFactory.getInstance(this)
				.createLoginManager(LoginManagerFactory.ProviderType.QQ);
		manager.loginFromAssist(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The QQ SDK's answer goes to the listener that loginFromAssist created.
		manager.onAssistResult(requestCode, resultCode, data);
	}

	public static void finishAssist() {
		if (instance != null) {
			instance.finish();
			// Cleared so a second call does nothing.
			instance = null;
		}
	}

	/**
	 * Ends the screen with a result for the screen that started it.
	 */
	public static void onResult(int code, String result) {
		// Without a live screen, no result is set.
		if (instance != null) {
			// Code 0 gives RESULT_OK and any other code RESULT_CANCELED. The text travels under
			// the "result" extra, set before finish so the starter receives it.
			instance.setResult(code == PassportConstant.ERR_CODE_OK ? RESULT_OK : RESULT_CANCELED,
					new Intent().putExtra("result", result));
			finishAssist();
		}
	}
}
