/*
 * Checks each URL the login WebView starts or is asked to load, and treats a query string carrying
 * sgid as a completed login. That info is adjusted, saved, and given once to the activity's
 * listener before the activity finishes. Load errors and finished pages hide the loading view, and
 * SSL errors cancel the load.
 */
package com.evrovan.passportsdk.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.UserInfoStore;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

class WebViewLoginClient extends WebViewClient {

	final WebViewLoginActivity activity;

	WebViewLoginClient(WebViewLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns true only when a listener is still set and the URL splits on '?' into exactly two
	 * parts whose query includes sgid. Any parse exception returns false.
	 */
	public boolean tryLoginFromUrl(String url) {
		boolean result = false;
		if(activity.listener!=null) {
			JSONObject info = null;
			try {
				String[] splits = url.split("\\?");
				if(splits != null && splits.length==2) {
					info = parseQuery(splits[1]);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}
			if(info!=null && info.has("sgid")) {
				dealInfo(info);
				result=true;
			}
		}
		return result;
	}

	private void dealInfo(JSONObject info) {
		try {
			if(activity.providerType==LoginManagerFactory.ProviderType.BAIDU && info.has("gender")) {
				// For one provider type the gender value is inverted: "1" becomes "0", and
				// anything else becomes "1".
				info.put("gender", info.getString("gender").equals("1")?"0":"1");
			}
			if(info.has("userid")) {
				String userid = info.getString("userid");
				// For a userid such as abc@qq..., the part before "@qq" (abc) is stored as the
				// third-party open id.
				int pos = userid.indexOf("@qq");
				if (pos!=-1) {
					String openid = userid.substring(0,pos);
					PreferenceUtil.setThirdPartOpenId(activity.context, openid);
				}
			}

			// The three avatar keys are renamed to large_avatar, mid_avatar and tiny_avatar before
			// the info is saved or reported.
			if(info.has("avatarLarge")){
				info.put("large_avatar", info.getString("avatarLarge"));
				info.remove("avatarLarge");
			}

			if(info.has("avatarMiddle")){
				info.put("mid_avatar", info.getString("avatarMiddle"));
				info.remove("avatarMiddle");
			}

			if(info.has("avatarSmall")){
				info.put("tiny_avatar", info.getString("avatarSmall"));
				info.remove("avatarSmall");
			}
			SsoAccountStore.getInstance(activity.context).saveUserInfo(info, false);
			if(info.has("sgid")){
				PreferenceUtil.setSgid(activity.context, info.getString("sgid"));
			}
			PreferenceUtil.setUserinfo(activity.context, info.toString());
			if(activity.listener!=null) {
				Logger.i(WebViewLoginActivity.TAG, "[dealInfo] [login success] result=" + info + ",type=" + activity.providerType.toString());
				activity.listener.onSuccess(info);
				// Clearing the listener makes tryLoginFromUrl return false afterwards, so
				// onPageStarted and shouldOverrideUrlLoading cannot report the same login twice.
				activity.listener =null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private JSONObject parseQuery(String para) {
		String[] strs = para.split("&");
		JSONObject json = new JSONObject();
		try {
			if(strs!=null) {
				for (int i = 0; i < strs.length; i++) {
					String[] values = strs[i].split("=");
					// Pairs that do not split into exactly two parts are skipped, so a=b=c and a=
					// are dropped. Values are URL-decoded but keys are not, and a repeated key
					// keeps its last value.
					if(values!=null && values.length == 2) {
						json.put(values[0], URLDecoder.decode(values[1]));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if(tryLoginFromUrl(url)) {
			activity.finish();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.d(WebViewLoginActivity.TAG, "[shouldOverrideUrlLoading] url=" + url);
		if(tryLoginFromUrl(url)) {
			activity.finish();
			return true;
		}
		return false;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		handler.cancel();// not ignore
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		activity.onLoadError(errorCode, description);
		activity.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.loadingView.setVisibility(View.GONE);
	}
}
