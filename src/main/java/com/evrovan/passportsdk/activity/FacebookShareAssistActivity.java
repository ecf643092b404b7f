/*
 * Shows Facebook's share dialog for a ShareContent passed in the launch intent and reports the
 * outcome to a static LoginUiCallback. onCreate reads the content and either opens the dialog or
 * reports failure and finishes. The dialog's result returns through onActivityResult into the
 * CallbackManager, and sendResult turns a result code into a callback call and finishes. onDestroy
 * clears the callback on every destroy.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;
import com.evrovan.passportsdk.LoginUiCallback;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookShareAssistActivity extends Activity {

	private CallbackManager		callbackManager;

	private static LoginUiCallback	callback;

	public static void start(Activity context, ShareContent shareContent) {
		Logger.i("FacebookShareAssist", "[startShareFacebook]");
		Intent intent = new Intent(context, FacebookShareAssistActivity.class);
		// ShareContent is Parcelable, so it travels as the extra named content and is read back in
		// onCreate.
		intent.putExtra("content", shareContent);
		context.startActivity(intent);
	}

	private void showShareDialog(ShareContent shareContent) {
		ShareDialog shareDialog = new ShareDialog(this);
		// The share callback is registered on the manager before show, so the dialog's result has
		// a receiver.
		shareDialog.registerCallback(callbackManager, new FacebookShareCallback(this));
		shareDialog.show(shareContent);
	}

	public static void setCallback(LoginUiCallback callback_) {
		FacebookShareAssistActivity.callback = callback_;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.i("FacebookShareAssist", "[onActivityResult] callbackManager=" + (callbackManager == null ? "null" : "not null"));
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		callbackManager = CallbackManager.Factory.create();
		// onCreate opens the dialog on every creation, recreations included.
		ShareContent content = (ShareContent) getIntent().getParcelableExtra("content");
		if (content != null) {
			showShareDialog(content);
		} else {
			if (callback != null) {
				// With no content, a failure is reported, if a callback is set, and the activity
				// finishes without showing anything.
				callback.onFail(-30, "share content is null");
			}
			finish();
		}
	}

	/**
	 * The share dialog's answer: 4 shared (with the post id), 3 cancelled, 2 failed, 1 no result.
	 */
	void sendResult(int code, String data) {
		if (callback != null) {
			if (code == 4) {
				try {
					// On success the callback receives a JSON object whose post_id field holds
					// data.
					callback.onSuccess(new JSONObject().put("post_id", data));
				} catch (JSONException e) {
					callback.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, e.getMessage());
				}
			} else if (code == 3) {
				callback.onCancel();
			} else {
				callback.onFail(PassportConstant.ERR_CODE_USER_SHARE_FAIL, data);
			}
		}
		// The activity finishes after every result, whether or not a callback is set.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FacebookShareAssistActivity.callback = null;
	}
}
