/*
 * Shows the password-recovery web page in a WebView inside BaseActivity's content frame. The
 * client id and secret come from launch extras or, failing that, from
 * LoginManagerFactory.userEntity; they are saved in onSaveInstanceState and read back on
 * recreation. initWebView builds the page URL from the configured endpoint plus query parameters,
 * sets up the WebView and the title bar, and hands navigation to FindPasswordWebViewClient. finish
 * runs FindPasswordManager's callback for these credentials and clears the window before closing.
 * When the user entity asks for it, WebView timers are paused in onPause and resumed in onResume.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evrovan.passportsdk.FindPasswordManager;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.prefs.UploadConfigPrefs;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;

/**
 * 找回密码页面
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

	static final String	TAG	= FindPasswordActivity.class.getSimpleName();
    private String clientId, clientSecret;

    WebView             webView;

	boolean		        pauseTimersFlag;
	/**
	 * Copied from userEntity in initWebView; stays false when there is no user entity.
	 */
	boolean		        destroyOnFinish;
    /**
     * The return address put in the ru parameter, after normalizeReturnUrl when it comes from the
     * user entity.
     */
    String returnUrl;

    public static void start(Activity context, String clientId_, String clientSecret_) {
        Intent intent = new Intent();
        intent.setClass(context, FindPasswordActivity.class);
        // The extras are added only when both values are non-empty; otherwise the intent carries
        // no extras, and initClientInfo falls back to the user entity.
        if(!TextUtils.isEmpty(clientId_) && !TextUtils.isEmpty(clientSecret_)) {
            intent.putExtra("clientId", clientId_);
            intent.putExtra("clientSecret", clientSecret_);
        }
        context.startActivity(intent);
    }

	@Override
	public void finish() {
		// The callback runs before the window is cleared and before super.finish, using the
		// credentials held at that moment.
		FindPasswordManager.getInstance(clientId, clientSecret).doCallBack();
		((ViewGroup) this.getWindow().getDecorView()).removeAllViews();
		super.finish();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.webView.getWindowToken(), 0);// 隐藏键盘
	}

    // 确保返回地址中?之前的部分以/结尾
    private String normalizeReturnUrl(String url) {
        String[] returnUrls = url.split("\\?");
        if(!returnUrls[0].endsWith("/")) {
            returnUrls[0] += "/";
        }
        return TextUtils.join("?", returnUrls);
    }

    private void initClientInfo() {
        Intent intent = getIntent();
        if(intent != null) {
            // A null bundle means the screen was started without both credentials. The user entity
            // supplies them then; if it is null too, both stay null.
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                this.clientId = bundle.getString("clientId");
                this.clientSecret = bundle.getString("clientSecret");
            } else {
                if(LoginManagerFactory.userEntity != null) {
                    this.clientId = LoginManagerFactory.userEntity.getClientId();
                    this.clientSecret = LoginManagerFactory.userEntity.getClientSecret();
                }
            }
        }
    }

    private void initWebView() {
        String interfacePpFindPsw = UploadConfigPrefs.getInstance(this).getInterfacePpFindPsw();
        StringBuilder sb = new StringBuilder(interfacePpFindPsw);
        // The client id is placed as it stands in the query built on the configured endpoint.
        sb.append("?v=5&display=native&client_id=").append(this.clientId);
        // Without a user entity the return address is fixed. With one, a skin is added only when
        // non-empty, and ru is added, encoded with Uri.encode, only when a return URL is set.
        if(LoginManagerFactory.userEntity == null) {
            this.returnUrl = "https://m.portal.example/";
            sb.append("&ru=https://m.portal.example/");
        } else {
            if(!TextUtils.isEmpty(LoginManagerFactory.userEntity.getWebViewSkin())) {
                sb.append("&skin=").append(LoginManagerFactory.userEntity.getWebViewSkin());
            }
            if(LoginManagerFactory.userEntity.getFindPasswordReturnUrl() != null) {
                this.returnUrl = normalizeReturnUrl(LoginManagerFactory.userEntity.getFindPasswordReturnUrl());
                sb.append("&ru=").append(Uri.encode(this.returnUrl));
            }
            destroyOnFinish = LoginManagerFactory.userEntity.isFindPasswordDestroyFlag();
        }
        this.webView = (WebView) super.findViewById(ResourceUtil.getId(this, "passport_activity_findpsw_page_webview_wv"));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setUseWideViewPort(true);
        // Turns on JavaScript and zoom and tells the WebView not to save form passwords.
        this.webView.getSettings().setSavePassword(false);
        this.webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        CommonUtil.setWebContentsDebugging();
        // removeJavascriptInterface exists only from API 11, hence the version check before
        // removing these three names.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.webView.removeJavascriptInterface("searchBoxJavaBridge");
            this.webView.removeJavascriptInterface("accessibilityTraversal");
            this.webView.removeJavascriptInterface("accessibility");
        }
        this.webView.loadUrl(sb.toString());
        this.webView.setWebViewClient(new FindPasswordWebViewClient(this));

        // The back icon uses this activity as its listener, and onClick finishes when it is
        // tapped.
        super.setTitleLeftButton(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);
        super.setTitleText(this.getString(ResourceUtil.getStringId(this, "passport_string_title_findpassword")));
    }

	private void resumeWebViewTimers() {
		UserEntity userEntity = LoginManagerFactory.userEntity;
		// Runs only when the user entity asks for it; WebView timers are global to the process,
		// not to this WebView.
		if (this.webView != null && userEntity != null && userEntity.isFindPasswordPauseTimers())
			this.webView.resumeTimers();
	}

	private void pauseWebViewTimers() {
		UserEntity userEntity = LoginManagerFactory.userEntity;
		if (this.webView != null && userEntity != null && userEntity.isFindPasswordPauseTimers())
			this.webView.pauseTimers();
	}

	@Override
	public void onBackPressed() {
		// Back goes through the page history first and closes the screen only when there is
		// nothing to go back to.
		if (this.webView.canGoBack())
			this.webView.goBack();
		else
			this.finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(this, "passport_activity_base_title_left_iv"))
			this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// An id of 0 means the layout name did not resolve. finish only marks the activity to
			// close, so onCreate still goes on to read the client info and set up the WebView.
			int resId = ResourceUtil.getLayoutId(this, "passport_activity_findpsw");
			if (resId != 0)
				this.setContentView(resId);
			else
				this.finish();
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
		}

        // On recreation the credentials come from the saved state and are not read again from the
        // intent or the user entity.
        if(savedInstanceState == null) {
            this.initClientInfo();
        } else {
            this.clientId = savedInstanceState.getString("clientId");
            this.clientSecret = savedInstanceState.getString("clientSecret");
        }

        this.initWebView();
	}

	@Override
    protected void onPause() {
		super.onPause();
		this.pauseWebViewTimers();
		// The keyboard is hidden on pause, using the WebView's window token.
		this.hideKeyboard();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.resumeWebViewTimers();
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.d(TAG, "[onSaveInstanceState] clientId=" + this.clientId);
        // Saved so that onCreate can restore the same credentials after recreation.
        outState.putString("clientId", this.clientId);
        outState.putString("clientSecret", this.clientSecret);
    }
}
