/*
 * Login screen built on BaseActivity, with account and password fields, QQ, Weibo and WeChat
 * buttons, forgotten-password and register actions. Each action goes to LoginDelegate.getInstance
 * with the client id and secret read from LoginManagerFactory.userEntity in onCreate. A static
 * field holds the most recently created instance, so other code can finish it or reach it through
 * getInstance. The login button starts disabled and is controlled by listeners on both fields, and
 * results for request code 5000 are passed to LoginManagerFactory.onActivityResultData.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginDelegate;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.LoginManagerFactory.ProviderType;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ViewUtil;
import com.evrovan.passportsdk.view.PassportDialogCheckCode;
import com.evrovan.passportsdk.view.PassportTextViewWithClean;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private static final String	TAG	= LoginActivity.class.getSimpleName();
	/**
	 * Set in every onCreate, so a newer screen replaces an older one; only finishInstance clears
	 * it.
	 */
	private static LoginActivity	instance;

	private PassportTextViewWithClean	accountInput, passwordInput;

	private Button			loginButton;

	private TextView		forgetButton, weiboButton, wechatButton, qqButton;

	/**
	 * Null when there was no user entity at creation time.
	 */
	String	clientId, clientSecret;

    public static void start(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

	public static void finishInstance() {
		if (LoginActivity.instance != null) {
			// The static instance is finished and then cleared, so a second call does nothing.
			LoginActivity.instance.finish();
			LoginActivity.instance = null;
		}
	}

	public static LoginActivity getInstance() {
		return LoginActivity.instance;
	}

    private void initViews() {
        this.accountInput = (PassportTextViewWithClean) super.findViewById(ResourceUtil.getId(this, "passport_activity_login_account_et"));
        this.passwordInput = (PassportTextViewWithClean) super.findViewById(ResourceUtil.getId(this, "passport_activity_login_psw_et"));
        this.loginButton = (Button) super.findViewById(ResourceUtil.getId(this, "passport_activity_login_login_btn"));
        this.forgetButton = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_login_forget_btn"));
        this.weiboButton = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_login_weibo_btn"));
        this.wechatButton = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_login_wechat_btn"));
        this.qqButton = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_login_qq_btn"));
    }

    private void setupViews() {
        this.loginButton.setOnClickListener(this);
        this.forgetButton.setOnClickListener(this);
        this.weiboButton.setOnClickListener(this);
        this.wechatButton.setOnClickListener(this);
        this.qqButton.setOnClickListener(this);

        // Disabled at start; the field listeners below take over enabling and disabling it.
        this.loginButton.setEnabled(false);

        super.setTitleText(this.getString(ResourceUtil.getStringId(this, "passport_string_title_login")));
        // Clicks on the right title text arrive in onClick under the title-bar right text id and
        // lead to registration.
        super.setTitleRightButton(this.getString(ResourceUtil.getStringId(this, "passport_string_titleright_login")), ResourceUtil.getDrawableId(this, "passport_activity_login_btn_regist"), this);
        super.setTitleLeftButton(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);

        // The account and password fields each get a ViewUtil listener that watches both fields
        // and controls the login button.
        this.accountInput.addTextChangedListener(ViewUtil.getNewEditTextListener(this.accountInput.getEditText(), new EditText[] { this.accountInput.getEditText(), this.passwordInput.getEditText() }, new TextView[] { this.loginButton }, 0));
        this.passwordInput.addTextChangedListener(ViewUtil.getNewEditTextListener(this.passwordInput.getEditText(), new EditText[] { this.accountInput.getEditText(), this.passwordInput.getEditText() }, new TextView[] { this.loginButton }, 16));
    }

    private void fillUserAccount() {
        if(LoginManagerFactory.userEntity != null && !TextUtils.isEmpty(LoginManagerFactory.userEntity.getUserAccount())) {
            // The account field is filled in advance only when the user entity has a non-empty
            // account.
            this.accountInput.setEditString(LoginManagerFactory.userEntity.getUserAccount());
        }
    }

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.accountInput.getWindowToken(), 0);// 隐藏键盘
	}

	public void showCheckCodeDialog(String checkCodeUrl, IResponseUIListener callBack) {
		// The dialog gets the account and password as typed right now, together with the client
		// credentials.
		new PassportDialogCheckCode(this, this.clientId, this.clientSecret, this.accountInput.getEditString(), this.passwordInput.getEditString(), checkCodeUrl, callBack).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 5000 is passed on, with a listener bound to this activity.
		if (requestCode == 5000) {
			LoginManagerFactory.onActivityResultData(requestCode, resultCode, data, new LoginSuccessListener(this));
		}
	}

	@Override
    public void onBackPressed() {
		this.hideKeyboard();
		// Back does the same as tapping the title-bar back icon, so it goes through the cancel
		// branch in onClick.
		super.getTitleLeftIcon().performClick();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getId(this, "passport_activity_login_forget_btn"))
			LoginDelegate.getInstance(this.getApplicationContext(), this.clientId, this.clientSecret).findPassword(this);
		else if (id == ResourceUtil.getId(this, "passport_activity_login_login_btn")) {
			// The account format is checked before any request; the loading layer is shown and
			// then the delegate logs in with the typed values.
			if (CommonUtil.checkAccountFormat(this.accountInput.getEditString())) {
				this.showLoading();
				LoginDelegate.getInstance(this.getApplicationContext(), this.clientId, this.clientSecret).login(this.accountInput.getEditString(), this.passwordInput.getEditString());
			} else {
                int resId = ResourceUtil.getStringId(this, "passport_string_account_not_correct");

				// The toast goes through the static instance, which is this activity as long as it
				// is the latest one created.
				LoginActivity.getInstance().showToast(this.getString(resId));
			}
		} else if (id == ResourceUtil.getId(this, "passport_activity_login_qq_btn"))
			LoginDelegate.getInstance(this.getApplicationContext(), this.clientId, this.clientSecret).loginWithProvider(ProviderType.QQ);
		else if (id == ResourceUtil.getId(this, "passport_activity_login_weibo_btn"))
			LoginDelegate.getInstance(this.getApplicationContext(), this.clientId, this.clientSecret).loginWithProvider(ProviderType.WEIBO);
		else if (id == ResourceUtil.getId(this, "passport_activity_login_wechat_btn"))
			LoginDelegate.getInstance(this.getApplicationContext(), this.clientId, this.clientSecret).loginWithProvider(ProviderType.WECHAT);
		else if (id == ResourceUtil.getId(this, "passport_activity_base_title_left_iv")) {
			// Cancel reports ERR_CODE_LOGIN_CANCEL to the delegate, sets RESULT_CANCELED, hides
			// the keyboard and finishes through finishInstance, which also clears the static
			// reference.
			LoginDelegate.getInstance(this.getApplicationContext(), this.clientId, this.clientSecret).onFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, "login cancel");
			this.setResult(RESULT_CANCELED);
			this.hideKeyboard();
			LoginActivity.finishInstance();
		} else if (id == ResourceUtil.getId(this, "passport_activity_base_title_right_tv"))
			LoginDelegate.getInstance(this.getApplicationContext(), this.clientId, this.clientSecret).register();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is stored before any view is set up, so getInstance already returns this
		// screen during the rest of onCreate.
		LoginActivity.instance = this;

        // This call goes to BaseActivity's override, which adds the login layout inside the base
        // content frame.
        this.setContentView(ResourceUtil.getLayoutId(this, "passport_activity_login"));
        // Credentials are read only here, once per creation, so later changes to the user entity
        // do not reach this screen.
        if(LoginManagerFactory.userEntity != null) {
            this.clientId = LoginManagerFactory.userEntity.getClientId();
            this.clientSecret = LoginManagerFactory.userEntity.getClientSecret();
        }

		this.initViews();
		this.setupViews();
		// Runs after initViews, because it writes into the account field that initViews looks up.
		this.fillUserAccount();
	}

	@Override
    protected void onPause() {
		super.onPause();
		// The keyboard is hidden on every pause, using the account field's window token.
		this.hideKeyboard();
	}
}
