/*
 * Stand-in for the Weibo SDK's sign-in. There is no Weibo app here: an authorization answers
 * with a token bundle made from the app key. Setting answer to CANCEL or ERROR makes the next
 * answers a cancel or a failure.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    public static final int COMPLETE = 0;
    public static final int CANCEL = 1;
    public static final int ERROR = 2;

    public static int answer = COMPLETE;

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /**
     * The token bundle of the app key, as the Weibo app hands it back.
     */
    public static Bundle token(String appKey, String packageName) {
        String uid = Integer.toHexString((appKey + "/" + packageName).hashCode());
        Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", "wb-" + uid);
        values.putString("expires_in", "7776000");
        return values;
    }

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == CANCEL) {
                    listener.onCancel();
                } else if (answer == ERROR) {
                    listener.onWeiboException(new WeiboException("auth refused"));
                } else {
                    listener.onComplete(token(authInfo.appKey, activity.getPackageName()));
                }
            }
        });
    }

    /**
     * Empty in this stub, as authorize answers directly; in the Weibo SDK this call from
     * onActivityResult delivers an app sign-in's answer.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
