/*
 * Drives the find-password WebView. It finishes the activity when a page reaches a return URL,
 * stops loading while offline, raises the keyboard after most pages load, and cancels any page
 * with an SSL error. shouldOverrideUrlLoading sets the activity's pauseTimersFlag, and the next
 * history update consumes it.
 */
package com.evrovan.passportsdk.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.NetworkUtil;
import com.evrovan.passportsdk.util.ResourceUtil;

import java.util.Timer;

class FindPasswordWebViewClient extends WebViewClient {

	final FindPasswordActivity activity;

	FindPasswordWebViewClient(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
		// The flag is set when returnUrl is reached but destroyOnFinish is false. It makes the
		// next history update clear the back list once, so Back cannot step to earlier pages.
		if (activity.pauseTimersFlag) {
			activity.webView.clearHistory();
			activity.pauseTimersFlag=false;
		}
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		// This check runs for every resource request. With no network it shows a long toast and
		// stops the whole page load.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			Toast.makeText(
					activity,
					ResourceUtil.getStringId(activity,
							"passport_string_content_net_no_conn"),
					Toast.LENGTH_LONG).show();
			view.stopLoading();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Only pages whose URL lacks that path get the keyboard, forced open 500 ms later on a
		// Timer thread.
		if (!url.contains("findpwd/customer")) {
			Timer timer = new Timer();
			timer.schedule(new ShowSoftInputTask(this), 500);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		// The activity closes as soon as a page starts under the stored return URL. This happens
		// only when the shared userEntity exists, has its destroy flag set and has a non-empty
		// return URL.
		if (LoginManagerFactory.userEntity != null && LoginManagerFactory.userEntity.isFindPasswordDestroyFlag()
				&& url != null && !TextUtils.isEmpty(LoginManagerFactory.userEntity.getFindPasswordReturnUrl())
				&& url.startsWith(LoginManagerFactory.userEntity.getFindPasswordReturnUrl())) {
			activity.finish();
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		handler.cancel();// not ignore
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.d(FindPasswordActivity.TAG, "[shouldOverrideUrlLoading] url=" + url);
		if (!TextUtils.isEmpty(activity.returnUrl)
				&& url.equals(activity.returnUrl)) {
			if (activity.destroyOnFinish) {
				activity.finish();
			} else {
				activity.pauseTimersFlag=true;
			}
		}

		return super.shouldOverrideUrlLoading(view, url);
	}
}
