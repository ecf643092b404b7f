/*
 * Runs Facebook login with the public_profile read permission and reports the outcome to a static
 * LoginUiCallback. onCreate creates a CallbackManager, starts a profile tracker and starts login
 * on a fresh creation; Facebook's activity result returns through onActivityResult into the
 * CallbackManager. A successful login is stored until a non-null profile is available, either the
 * current profile or one delivered later to onProfile. onProfile then builds the user JSON, and
 * sendResult maps a result code onto the callback and finishes. onDestroy unregisters the login
 * callback and stops tracking.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.evrovan.passportsdk.LoginUiCallback;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook登录时用来转场的Activity
 */
public class FacebookAssistActivity extends Activity {

	/**
	 * Facebook results reach the registered login callback only through this object, which
	 * onActivityResult feeds.
	 */
	private CallbackManager callbackManager;
	private ProfileTracker profileTracker;
	/**
	 * Holds a successful login until a profile arrives; onProfile clears it after use, so a later
	 * profile change does not send a second time.
	 */
	private LoginResult loginResult;

	/**
	 * Static so the launcher can set it before the activity exists; it is cleared when the activity
	 * finishes, so it serves one login at a time.
	 */
	private static LoginUiCallback callback;

	/**
	 * 将用户信息转化为用户Json结构体
	 * 
	 * @return 结果Json
	 */
	private JSONObject buildResultJson(LoginResult loginResult, Profile profile) {
		AccessToken accessToken = loginResult.getAccessToken();
		Logger.i("FacebookAssistActivity", "[setResult] token=" + accessToken.toString());
		JSONObject result = null;
		try {
			result = new JSONObject();
			result.put("access_token", accessToken.getToken());
			result.put("expires_in", accessToken.getExpires().getTime());
			result.put("openid", accessToken.getUserId());
			result.put("uniqname", profile.getName());
			Uri.Builder builder = new Uri.Builder().scheme("https").authority("graph.facebook.com").path(String.format("%s/picture", profile.getId()));
			String avatarUrlPrefix = builder.toString() + "?type=";
			result.put("large_avatar", avatarUrlPrefix + "large");
			result.put("mid_avatar", avatarUrlPrefix + "normal");
			result.put("tiny_avatar", avatarUrlPrefix + "small");
			PreferenceUtil.setThirdPartOpenId(this, accessToken.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * The outcome goes to the callback set by setCallback, not back as an activity result. Without
	 * a callback the outcome is dropped, but the activity still finishes.
	 */
	public static void start(Activity context) {
		Intent intent = new Intent(context, FacebookAssistActivity.class);
		context.startActivity(intent);
	}

	public static void setCallback(LoginUiCallback callback_) {
		FacebookAssistActivity.callback = callback_;
	}

	private void doLogin() {
		Logger.i("FacebookAssistActivity", "[doLogin]");
		// The callback is registered before logInWithReadPermissions so the result has a receiver;
		// NATIVE_AND_WEB uses the Facebook app when it can and falls back to web login.
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
		LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_AND_WEB);
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.i("FacebookAssistActivity", "[onActivityResult] callbackManager=" + (callbackManager == null ? "null" : "not null"));
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new CallbackManager is made on every creation, recreations included, so a result that
		// arrives after rotation reaches the callback registered in the else branch.
		callbackManager = CallbackManager.Factory.create();
		profileTracker = new FacebookProfileTracker(this);
		profileTracker.startTracking();
		// Login starts only on a fresh creation; after recreation the result arrives through
		// onActivityResult, to the callback registered again here.
		if (savedInstanceState == null) {
			doLogin();
		} else {
			LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
		}
	}

	/**
	 * A login that succeeded: its result goes on once the user's profile is known.
	 */
	void onLoginSuccess(LoginResult result) {
		loginResult = result;
		// The current profile can still be null right after login; in that case onProfile does
		// nothing and the send waits for a later onProfile with a profile.
		onProfile(Profile.getCurrentProfile());
	}

	void onProfile(Profile profile) {
		if (loginResult != null && profile != null) {
			JSONObject result = buildResultJson(loginResult, profile);
			loginResult = null;
			// A null JSON becomes code 2 with the text result json error; otherwise code 0 carries
			// the JSON string, which sendResult parses back.
			sendResult(result == null ? 2 : 0, result == null ? "result json error" : result.toString());
		}
	}

	/**
	 * The login's answer for the callback: 0 the user's json, 1 cancelled, 2 failed.
	 */
	void sendResult(int code, String data) {
		if (callback != null) {
			if (code == 0) {
				try {
					callback.onSuccess(new JSONObject(data));
				} catch (JSONException e) {
					callback.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, e.getMessage());
				}
			} else if (code == 1) {
				callback.onCancel();
			} else {
				callback.onFail(PassportConstant.ERR_CODE_AUTH_DENIED, data);
			}
		}
		// The activity finishes whether or not a callback was set.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The callback is cleared only on a real finish, so a destroy caused by recreation keeps
		// it for the new instance.
		if (isFinishing()) {
			FacebookAssistActivity.callback = null;
		}
		LoginManager.getInstance().unregisterCallback(callbackManager);
		if (profileTracker != null) {
			profileTracker.stopTracking();
		}
	}
}
