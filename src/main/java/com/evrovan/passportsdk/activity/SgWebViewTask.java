/*
 * Fetches a script from the activity off the main thread. Back on the main thread, it runs the
 * script in the WebView through loadJavascript unless the result is null or empty.
 */
package com.evrovan.passportsdk.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

class SgWebViewTask extends AsyncTask<String, Integer, String> {

	final SgWebViewLoginActivity activity;

	SgWebViewTask(SgWebViewLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... args) {
		// 后台异步请求
		String data = activity.fetchScript();
		return data;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (!TextUtils.isEmpty(result)) {
			activity.loadJavascript(result);
		}

	}
}
