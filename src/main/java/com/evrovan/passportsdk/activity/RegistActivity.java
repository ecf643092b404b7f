/*
 * Runs the registration screen. The retrieve button stores the trimmed phone number and asks
 * RegistManager for an SMS code, with RegistCodeListener taking the answer. A click on any other
 * registered view except the back icon registers the stored number with the entered code and
 * password. Network answers are posted to RegistHandler by message number: 1 after every answer, 3
 * with the error text on failure, and 4 after success. On success the result goes to LoginDelegate
 * as a SOGOU login, and LoginActivity is closed.
 */
package com.evrovan.passportsdk.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginDelegate;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportInternalConstant;
import com.evrovan.passportsdk.RegistManager;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.view.PassportDialogCheckCode;

import org.json.JSONObject;

/**
 * Registration by mobile number: step 0 asks for the number and sends the SMS code, step 1 takes
 * the code and a password and registers; the new user is logged in.
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Network callbacks only post messages here, and the handler acts on them.
	 */
	RegistHandler uiHandler = new RegistHandler(this);
	int countdown;
	PassportDialogCheckCode checkCodeDialog;
	String clientId, clientSecret;
	/**
	 * Set only when the retrieve button is tapped. Registration uses this value, not the field's
	 * current text, so it is null if no code was requested, and a number edited after sending the
	 * code is not the one registered.
	 */
	String phoneNumber;
	TextView retrieveCodeButton;

	private EditText phoneInput, codeInput, passwordInput;
	private View stepOne;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "passport_activity_regist"));
		// Without userEntity the credentials stay null and are still passed to
		// RegistManager.getInstance. Since that is a singleton, only the first call's credentials
		// count.
		if (LoginManagerFactory.userEntity != null) {
			clientId = LoginManagerFactory.userEntity.getClientId();
			clientSecret = LoginManagerFactory.userEntity.getClientSecret();
		}
		phoneInput = (EditText) findViewById(ResourceUtil.getId(this, "passport_activity_regist_phone_et"));
		codeInput = (EditText) findViewById(ResourceUtil.getId(this, "passport_activity_regist_code_et"));
		passwordInput = (EditText) findViewById(ResourceUtil.getId(this, "passport_activity_regist_psw_et"));
		stepOne = findViewById(ResourceUtil.getId(this, "passport_activity_regist_step1"));
		retrieveCodeButton = (TextView) findViewById(ResourceUtil.getId(this, "passport_activity_regist_retrieve_btn"));
		retrieveCodeButton.setOnClickListener(this);
		findViewById(ResourceUtil.getId(this, "passport_activity_regist_regist_btn")).setOnClickListener(this);
		WebView agreement = (WebView) findViewById(ResourceUtil.getId(this, "passport_activity_regist_agreement_wv"));
		agreement.setWebViewClient(new RegistWebViewClient(this));
		agreement.loadUrl(PassportInternalConstant.HTTP_PASSPORT_BASE_URL + "static/agreement.html");
		setTitleText(getString(ResourceUtil.getStringId(this, "passport_string_title_regist")));
		setTitleLeftButton(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);
		// Starts at step 0, which hides stepOne.
		showStep(0);
	}

	/**
	 * Only step 1 shows the stepOne views; any other value hides them.
	 */
	void showStep(int step) {
		stepOne.setVisibility(step == 1 ? View.VISIBLE : View.GONE);
	}

	private RegistManager manager() {
		return RegistManager.getInstance(this, clientId, clientSecret);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getId(this, "passport_activity_base_title_left_iv")) {
			finish();
		} else if (v == retrieveCodeButton) {
			phoneNumber = phoneInput.getText().toString().trim();
			showLoading();
			manager().sendSmsCode(phoneNumber, null, null, new RegistCodeListener(this));
		} else {
			showLoading();
			// The password is sent untrimmed, while the SMS code is trimmed.
			manager().registFromPhone(phoneNumber, passwordInput.getText().toString(),
					codeInput.getText().toString().trim(), new IResponseUIListener() {
				@Override
				public void onSuccess(JSONObject result) {
					// Message 1 goes first, then the login is recorded and LoginActivity closed,
					// and message 4 comes last.
					uiHandler.sendEmptyMessage(1);
					LoginDelegate.getInstance(RegistActivity.this, clientId, clientSecret)
							.onLoginSuccess(LoginManagerFactory.ProviderType.SOGOU, result);
					LoginActivity.finishInstance();
					uiHandler.sendEmptyMessage(4);
				}

				@Override
				public void onFail(int errCode, String errMsg) {
					uiHandler.sendEmptyMessage(1);
					// obtainMessage carries the server's error text as the message object.
					uiHandler.sendMessage(uiHandler.obtainMessage(3, errMsg));
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Only pending messages with number 0 are removed; other queued numbers can still arrive
		// after destroy.
		uiHandler.removeMessages(0);
		super.onDestroy();
	}
}
