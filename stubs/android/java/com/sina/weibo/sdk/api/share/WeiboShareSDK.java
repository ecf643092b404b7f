/*
 * Stand-in for the Weibo SDK's share side. There is no Weibo app here: the client share API is
 * reported when the package com.sina.weibo is installed; a request without a token is authorized
 * first; the answer goes to the sending activity when it handles Weibo answers (as the Weibo app's
 * new intent would): shared when the message carries text, an image or media. Setting answer to 1
 * (cancel) or 2 (failure) makes the next answers that.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WeiboShareSDK {

    public static int answer = 0;

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public int getWeiboAppSupportAPI() {
                try {
                    context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
                    // A fixed level whatever the installed Weibo app supports, while the SDK reads
                    // the level from that app.
                    return 10351;
                } catch (PackageManager.NameNotFoundException e) {
                    return -1;
                }
            }

            @Override
            public boolean sendRequest(final Activity activity, final SendMultiMessageToWeiboRequest request,
                                       AuthInfo authInfo, String token, WeiboAuthListener listener) {
                if (TextUtils.isEmpty(token) && listener != null) {
                    listener.onComplete(SsoHandler.token(appKey, activity.getPackageName()));
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        BaseResponse response = new BaseResponse();
                        response.errCode = answer;
                        if (answer == 0 && (request == null || request.multiMessage == null
                                || (request.multiMessage.textObject == null && request.multiMessage.imageObject == null
                                && request.multiMessage.mediaObject == null))) {
                            response.errCode = 2;
                            response.errMsg = "empty message";
                        }
                        if (activity instanceof IWeiboHandler.Response) {
                            ((IWeiboHandler.Response) activity).onResponse(response);
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
                response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
                handler.onResponse(response);
                return true;
            }
        };
    }
}
