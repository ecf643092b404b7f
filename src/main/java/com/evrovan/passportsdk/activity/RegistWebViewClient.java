/*
 * Lets the registration WebView load every URL itself, because shouldOverrideUrlLoading always
 * returns false.
 */
package com.evrovan.passportsdk.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RegistWebViewClient extends WebViewClient {

	final RegistActivity activity;

	RegistWebViewClient(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
