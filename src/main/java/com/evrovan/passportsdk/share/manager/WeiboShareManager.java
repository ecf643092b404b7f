/*
 * Shares text, images and music, video or webpage media to Sina Weibo through one static instance.
 * share checks a WeiboShareObject, builds a WeiboMultiMessage into mRequest, keeps the listener
 * and launches WeiboShareAssistActivity. sendRequest must run after that: it sends mRequest with
 * the stored token, and WeiboAuthHandler routes cancel and failure into onResponse. Results that
 * come back as activity results go through onActivityResultData. saveInstanceState and
 * getInstance(Bundle) carry the app key, redirect URL and scope across recreation, and destroy
 * clears all static state.
 */
package com.evrovan.passportsdk.share.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.utils.Utility;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.activity.WeiboShareAssistActivity;
import com.evrovan.passportsdk.prefs.SharePrefs;
import com.evrovan.passportsdk.share.ShareManagerFactory.ProviderType;
import com.evrovan.passportsdk.share.entity.AppidObject;
import com.evrovan.passportsdk.share.entity.BaseShareObject;
import com.evrovan.passportsdk.share.entity.WeiboShareObject;
import com.evrovan.passportsdk.util.ConfigUtils;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sina weibo share implementation class
 */
public class WeiboShareManager extends ShareManagerImpl {

	/**
	 * Null until getInstance runs and reset to null by destroy. staticGetListener and
	 * saveInstanceState do nothing while it is null.
	 */
	public static WeiboShareManager mInstance;
	//share context
	Context mContext;
	//request code
    public static final int REQUEST_CODE = 60011;

    //share result listener
    private IResponseUIListener mListener;

    /**
     * Static and also nulled by destroy, after which isSupportClientShare reports false and
     * sendRequest cannot run.
     */
    public static IWeiboShareAPI mWeiboShareAPI;
    private AuthInfo mAuthInfo;
	private String mAppId;
	private String mRedirectUrl;
	private String mScope;

	/**
	 * Built by share and read by sendRequest. It is null before the first successful share and
	 * again after destroy.
	 */
	private SendMultiMessageToWeiboRequest mRequest;

    /**
     * constructor
     * @param appidObject contains sina weibo's appid/redirectUrl/scope
     */
    private WeiboShareManager(Context context, AppidObject appidObject) {
    	// Keeping the application context means the static instance holds no reference to the
    	// caller's activity.
    	mContext = context.getApplicationContext();
    	mAppId = appidObject.appid;
        mRedirectUrl = appidObject.redirectUrl;
        mScope = appidObject.scope;
        Logger.i("WeiboShareManager", String.format("[WeiboShareManager] mContext=%s, mobileAppId=%s, redirectUrl=%s, scope=%s", mContext, mAppId, mRedirectUrl, mScope));
        ConfigUtils.checkArgs("[WeiboShareManager] appKey, redirectUrl, scope", mAppId, mRedirectUrl, mScope);
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, mAppId);
        // Registration happens once per created instance, because getInstance reuses an existing
        // instance.
        mWeiboShareAPI.registerApp();
		mAuthInfo = new AuthInfo(mContext, mAppId, mRedirectUrl, mScope);
    }

    /**
     * get instance for {@link WeiboShareManager}
     * @param object {@link com.evrovan.passportsdk.share.entity.AppidObject} contains sina weibo's appid/redirectUrl/scope
     */
	public static synchronized IShareManager getInstance(Context context, AppidObject object) {
		// Once an instance exists, later calls ignore the passed AppidObject. A different app key
		// therefore takes effect only after destroy.
		if (mInstance == null) {
			mInstance = new WeiboShareManager(context, object);
		}
		return mInstance;
	}

    /**
     * get instance for {@link WeiboShareManager}<br>
     * restores appKey/redirectUrl/scope from a bundle written by {@link #saveInstanceState}
     * @param savedInstanceState saved state bundle
     */
	public static IShareManager getInstance(Context context, Bundle savedInstanceState) {
		AppidObject object = new AppidObject();
		object.appid = savedInstanceState.getString("appKey");
		object.redirectUrl = savedInstanceState.getString("redirectUrl");
		object.scope = savedInstanceState.getString("scope");
		return getInstance(context, object);
	}

	/**
	 * create the result listener of the current instance if it has none
	 */
	public static void staticGetListener() {
		// A listener already set by share is kept, and one is created only when none is set.
		if (mInstance != null && mInstance.mListener == null) {
			mInstance.mListener = mInstance.createListener();
		}
	}

	/**
	 * save appKey/redirectUrl/scope of the current instance
	 */
	public static void saveInstanceState(Bundle outState) {
		if (mInstance != null) {
			outState.putString("appKey", mInstance.mAppId);
			outState.putString("redirectUrl", mInstance.mRedirectUrl);
			outState.putString("scope", mInstance.mScope);
		}
	}

	/**
	 * share result handler for a result delivered to {@link WeiboShareAssistActivity}
	 * @param listener handler which handle share result
	 */
    public static void onActivityResultData(int resultCode, Intent data, final IResponseUIListener listener) {
    	String extraData = WeiboShareAssistActivity.getExtraData(resultCode, data);

    	// When getExtraData yields null, the listener is not called at all.
    	if (extraData != null) {
    		// On ERR_CODE_OK the extra data is the JSON text written by
    		// WeiboResponseListener.onSuccess. Text that fails to parse is reported as
    		// ERR_CODE_USER_SHARE_FAIL.
    		if (resultCode == PassportConstant.ERR_CODE_OK) {
    			JSONObject response;
    			try {
    				response = new JSONObject(extraData);
    			} catch (Exception ex) {
    				Logger.i("WeiboShareManager", "[onActivityResultData] [share fail] ex=" + ex.getMessage());
    				listener.onFail(PassportConstant.ERR_CODE_USER_SHARE_FAIL, "\u5206\u4eab\u5931\u8d25");
    				return;
    			}
    			Logger.i("WeiboShareManager", "[onActivityResultData] [share success]");
    			listener.onSuccess(response);
    		} else {
    			Logger.i("WeiboShareManager", "[onActivityResultData] [share fail] errCode=" + resultCode + ",errMsg=" + extraData);
				// Any other code reaches the listener unchanged, with the extra data as its
				// message.
				listener.onFail(resultCode, extraData);
    		}
    	}
    }

	/**
	 * create result listener
	 */
	private IResponseUIListener createListener() {
		return new WeiboResponseListener(this);
	}

	@Override
	public boolean isInstalled(Activity activity) {
		// Installed here means the client supports native share, not merely that it is present.
		return isSupportClientShare();
	}

	/**
	 * check if the installed weibo client supports native share
	 */
    public boolean isSupportClientShare() {
    	// The supported API level of the client must reach the threshold, and a null API after
    	// destroy yields false.
    	boolean isSupport = (mWeiboShareAPI != null && mWeiboShareAPI.getWeiboAppSupportAPI() >= 10351);
    	Logger.i("WeiboShareManager", "[isSupportClientShare] isSupport=" + isSupport);
    	return isSupport;
    }

	@Override
	public void destroy() {
		Logger.i("WeiboShareManager", 
				"[destroy] [call]"
				+ " mContext=" + mContext
				+ ", mListener=" + mListener
				+ ", mInstance=" + mInstance
				+ ", mRequest=" + mRequest
				+ ", mWeiboShareAPI=" + mWeiboShareAPI
				);
		// With mInstance cleared, the next getInstance builds a fresh instance and registers the
		// app again.
		mContext = null;
		mListener = null;
		mRequest = null;
		mWeiboShareAPI = null;
		mInstance = null;
	}

	/**
	 * share
	 * @param baseShareObject
	 * @param listener result listener when share end
	 */
	@Override
	public void share(BaseShareObject baseShareObject, IResponseUIListener listener) {
		// This check runs before mListener is replaced, so a no-network failure goes only to the
		// passed listener.
		if (NetworkUtil.isNetworkAvailable(mContext) == false) {
			Logger.i("WeiboShareManager", "##share## [share] [fail, no network]");
			listener.onFail(PassportConstant.ERR_CODE_NO_NETWORK, "\u7f51\u7edc\u4e0d\u53ef\u7528");
			return;
		}

		mListener = listener;

		// The cast throws ClassCastException for any object that is not a WeiboShareObject.
		WeiboShareObject shareObject = (WeiboShareObject)baseShareObject;
		if (shareObject.activity == null) {
			Logger.i("WeiboShareManager", "##share## [share] [fail, because context is null]");
			listener.onFail(PassportConstant.ERR_CODE_WB_PARAM_ERR, "BaseShareObject\u4e2dactivity\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		//param check
		Logger.i("WeiboShareManager", "##share## [share] type=" + shareObject.shareType);
		// A text share needs non-empty text and nothing else.
		if (shareObject.shareType == ShareType.SHARE_TO_WEIBO_TYPE_TEXT) {
			if (TextUtils.isEmpty(shareObject.text)) {
				mListener.onFail(PassportConstant.ERR_CODE_WB_PARAM_ERR, "\u6587\u672c\u4e0d\u80fd\u4e3a\u7a7a");
				return;
			}
			weiboMessage.textObject = buildTextObject(shareObject);
		} else if (shareObject.shareType == ShareType.SHARE_TO_WEIBO_TYPE_IMAGE) {
			// text may only be empty when the weibo client supports native share
			if (TextUtils.isEmpty(shareObject.text) == false) {
				weiboMessage.textObject = buildTextObject(shareObject);
			} else if (isSupportClientShare()) {
				//native share does not need text
			} else {
				mListener.onFail(PassportConstant.ERR_CODE_WB_PARAM_ERR, "\u6587\u672c\u4e0d\u80fd\u4e3a\u7a7a");
				return;
			}

			if (buildImageObject(shareObject) == null) {
				mListener.onFail(PassportConstant.ERR_CODE_WB_PARAM_ERR, "\u56fe\u7247\u4e0d\u80fd\u4e3a\u7a7a");
				return;
			}
			weiboMessage.imageObject = buildImageObject(shareObject);
		} else {//media: music/video/webpage
			if (TextUtils.isEmpty(shareObject.text) == false) {
				weiboMessage.textObject = buildTextObject(shareObject);
			}
			
			if (buildImageObject(shareObject) != null) {
				weiboMessage.imageObject = buildImageObject(shareObject);
			}

			if (shareObject.title == null) {
				mListener.onFail(PassportConstant.ERR_CODE_WB_PARAM_ERR, "\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a");
				return;
			}
			
			if (shareObject.description == null || shareObject.description.equals("")) {
				mListener.onFail(PassportConstant.ERR_CODE_WB_PARAM_ERR, "\u63cf\u8ff0\u4e0d\u80fd\u4e3a\u7a7a");
				return;
			}

			if (shareObject.thumbBmp == null) {
				mListener.onFail(PassportConstant.ERR_CODE_WB_PARAM_ERR, "\u7f29\u7565\u56fe\u4e0d\u80fd\u4e3a\u7a7a");
				return;
			}
			
			weiboMessage.mediaObject = buildMediaObject(shareObject);
			// A null result means buildMediaObject has already reported the failure to mListener.
			if (weiboMessage.mediaObject == null) {
				return;
			}
		}
		
		//request entity构造
		mRequest = new SendMultiMessageToWeiboRequest();
		// The transaction id is the current time in milliseconds as a string.
		mRequest.transaction = String.valueOf(System.currentTimeMillis());		
		mRequest.multiMessage =	weiboMessage;
	
		// Launching the assist activity does not send anything; sending happens in sendRequest.
		WeiboShareAssistActivity.launch(shareObject.activity);
	}

	/**
	 * called when the share result is obtained (onFail/onSuccess)
	 * @param resultCode 0 success, 1 cancel, 2 fail
	 * @param extraData error message
	 * @param isFromActivity if false, the assist activity is finished first
	 */
	public void onResponse(int resultCode, String extraData, boolean isFromActivity) {
		// Code 0 is success, 1 is cancel and 2 is failure, and any other code is ignored. Unless
		// the call comes from the activity, the assist activity is finished first.
		if (isFromActivity == false)
			WeiboShareAssistActivity.finishInstance();

		if (mListener == null) {
			Logger.e("WeiboShareManager", "[onResponse] [listener is null]");
		} else {
			switch (resultCode) {
			case 0:
				// Success always reports {"ret": ERR_CODE_USER_SHARE_SUCC}; a JSONException is
				// only printed, and the share is reported to reportShare as WEIBO.
				JSONObject object = new JSONObject();
				try {
					object.put("ret", PassportConstant.ERR_CODE_USER_SHARE_SUCC);
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	reportShare(mContext, ProviderType.WEIBO.name());

				Logger.i("WeiboShareManager", "[onResponse] [share success]");
				mListener.onSuccess(object);
				break;

			case 1:
				Logger.i("WeiboShareManager", "[onResponse] [share cancel]");
				mListener.onFail(PassportConstant.ERR_CODE_USER_SHARE_CANCEL, "\u7528\u6237\u53d6\u6d88");
				break;

			case 2:
				Logger.i("WeiboShareManager", "[onResponse] [share fail] errCode=" + resultCode + ",errMsg=" + extraData);
				// The listener receives 2 itself as the error code, not a PassportConstant code.
				mListener.onFail(resultCode, extraData);
				break;
			}
		}
	}

	public void sendRequest(Activity activity) {
		// A null or empty stored token is sent as "". A token is stored only after
		// WeiboAuthHandler.onComplete saves one.
		String token = SharePrefs.getInstance(mContext).getToken();
		token = TextUtils.isEmpty(token) ? "" : token;
		// This needs mRequest from a prior share and a non-null mWeiboShareAPI, so it cannot
		// follow destroy.
		mWeiboShareAPI.sendRequest(activity, mRequest, mAuthInfo, token, new WeiboAuthHandler(this));
	}

	public void clearInfo() {
		SharePrefs.getInstance(mContext).clear();
	}

	private TextObject buildTextObject(WeiboShareObject shareObject) {		
		TextObject textObject = new TextObject();
		textObject.text = shareObject.text;
		return textObject;
	}
	
	/**
	 * A bitmap wins over a path. With neither set the result is null, which share treats as a
	 * missing image.
	 */
	private ImageObject buildImageObject(WeiboShareObject shareObject) {
		ImageObject imageObject = new ImageObject();
		if (shareObject.imageBmp != null) {
			imageObject.setImageObject(shareObject.imageBmp);
		} else if (TextUtils.isEmpty(shareObject.imagePath) == false) {
			imageObject.imagePath = shareObject.imagePath;
		} else {
			imageObject = null;
		}
		return imageObject;
	}
	
	/**
	 * Music and video need their URL as actionUrl and copy only non-empty extras and a positive
	 * duration. A webpage needs only its URL. A missing URL is reported through mListener and
	 * yields null.
	 */
	private BaseMediaObject buildMediaObject(WeiboShareObject shareObject) {
		BaseMediaObject mediaObject = null;
		if (shareObject.shareType == ShareType.SHARE_TO_WEIBO_TYPE_MUSIC) {
			mediaObject = new MusicObject();
			if (TextUtils.isEmpty(shareObject.musicUrl)) {
				mListener.onFail(PassportConstant.ERR_CODE_WB_PARAM_ERR, "\u97f3\u4e50\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
				return null;
			}
			mediaObject.actionUrl = shareObject.musicUrl;
			if (TextUtils.isEmpty(shareObject.dataUrl) == false) {
				((MusicObject)mediaObject).dataUrl = shareObject.dataUrl;
			}
			if (TextUtils.isEmpty(shareObject.dataHdUrl) == false) {
				((MusicObject)mediaObject).dataHdUrl = shareObject.dataHdUrl;
			}
			if (shareObject.duration > 0) {
				((MusicObject)mediaObject).duration = shareObject.duration;
			}
			if (TextUtils.isEmpty(shareObject.defaultText) == false) {
				((MusicObject)mediaObject).defaultText = shareObject.defaultText;
			}
		} else if (shareObject.shareType == ShareType.SHARE_TO_WEIBO_TYPE_VIDEO) {
			mediaObject = new VideoObject();
			if (TextUtils.isEmpty(shareObject.videoUrl)) {
				mListener.onFail(PassportConstant.ERR_CODE_WB_PARAM_ERR, "\u89c6\u9891\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
				return null;
			}
			mediaObject.actionUrl = shareObject.videoUrl;
			if (TextUtils.isEmpty(shareObject.dataUrl) == false) {
				((VideoObject)mediaObject).dataUrl = shareObject.dataUrl;
			}
			if (TextUtils.isEmpty(shareObject.dataHdUrl) == false) {
				((VideoObject)mediaObject).dataHdUrl = shareObject.dataHdUrl;
			}
			if (shareObject.duration > 0) {
				((VideoObject)mediaObject).duration = shareObject.duration;
			}
			if (TextUtils.isEmpty(shareObject.defaultText) == false) {
				((VideoObject)mediaObject).defaultText = shareObject.defaultText;
			}
		} else if (shareObject.shareType == ShareType.SHARE_TO_WEIBO_TYPE_WEBPAGE) {
			mediaObject = new WebpageObject();
			if (TextUtils.isEmpty(shareObject.webpageUrl)) {
				mListener.onFail(PassportConstant.ERR_CODE_WB_PARAM_ERR, "\u7f51\u9875\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
				return null;
			}
			mediaObject.actionUrl = shareObject.webpageUrl;
		}
		
		// Each build gets a fresh GUID as its identifier.
		mediaObject.identify = Utility.generateGUID();
		if (TextUtils.isEmpty(shareObject.title) == false) {
			mediaObject.title = shareObject.title;
		}
		if (TextUtils.isEmpty(shareObject.description) == false) {
			mediaObject.description = shareObject.description;
		}

		// share has already rejected a null thumbnail, so this sets the thumbnail whenever it is
		// reached from there.
		if (shareObject.thumbBmp != null) {
			mediaObject.setThumbImage(shareObject.thumbBmp);
		}
		
		return mediaObject;
	}
}
