/*
 * Passes the Facebook login outcome to FacebookAssistActivity. A non-null LoginResult goes to
 * onLoginSuccess. A null result and a cancel both send code 1 with no data. An error sends code 2
 * with the exception message.
 */
package com.evrovan.passportsdk.activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
	final FacebookAssistActivity activity;
	FacebookLoginCallback(FacebookAssistActivity fact) {
		this.activity = fact;
	}

	@Override
	public void onSuccess(LoginResult loginResult) {
		if(loginResult==null) {
			activity.sendResult(1, null);
		} else {
			activity.onLoginSuccess(loginResult);
		}
	}

	@Override
	public void onCancel() {
		activity.sendResult(1, null);
	}

	@Override
	public void onError(FacebookException exception) {
		activity.sendResult(2, exception.getMessage());
	}
}
