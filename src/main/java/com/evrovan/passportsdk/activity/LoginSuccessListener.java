/*
 * On success, hands the JSON result to the shared LoginDelegate, built from the activity's client
 * id and secret, as a login of one fixed provider type. It then closes the login activity through
 * its static finishInstance. Failures are ignored.
 */
package com.evrovan.passportsdk.activity;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginDelegate;
import com.evrovan.passportsdk.LoginManagerFactory;

import org.json.JSONObject;

class LoginSuccessListener implements IResponseUIListener {
	final LoginActivity activity;

	LoginSuccessListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		LoginDelegate delegate = LoginDelegate.getInstance(activity.getApplicationContext(),
				activity.clientId, activity.clientSecret);
		delegate.onLoginSuccess(LoginManagerFactory.ProviderType.SOGOU, result);
		LoginActivity.finishInstance();
	}

	@Override
	public void onFail(int errCode, String errMsg) {

	}
}
