package com.evrovan.passportsdk.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.passportsdk.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class SgWebViewClient extends WebViewClient {

	final SgWebViewLoginActivity activity;

	SgWebViewClient(SgWebViewLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// History is cleared only after loginUrl has loaded, so the redirected portal page drops
		// out of the back list.
		if (activity.loginUrl.equals(url)) {
			if (activity.clearHistoryFlag) {
				activity.webView.clearHistory();
				activity.clearHistoryFlag = false;
			}
		}
		if(url.startsWith("http")) {
			activity.hideLoading();
			activity.loadJavascript("$('.backlink').click(function(e){ backBtnClick()})");
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.d(SgWebViewLoginActivity.TAG, "[shouldOverrideUrlLoading] url=" + url);
		if (url.toLowerCase().startsWith("loginsuccess://".toLowerCase())) {
			try {
				String tmp = URLDecoder.decode(url, "UTF-8");
				int index = tmp.indexOf("{");
				tmp = tmp.substring(index);
				activity.sendResult(1, tmp);
			} catch (UnsupportedEncodingException e) {
				activity.sendResult(3, e.getMessage());
				e.printStackTrace();
			}
			activity.finish();
			return true;
		} else if(url.toLowerCase().startsWith("sgpassportscheme://".toLowerCase())) {

			activity.sendResult(2, "用户取消");
			activity.finish();
			return true;
		} else if("https://m.portal.example/".toLowerCase().equals(url.toLowerCase())) {
			activity.webView.loadUrl(activity.loginUrl);
			activity.clearHistoryFlag = true;
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
}
