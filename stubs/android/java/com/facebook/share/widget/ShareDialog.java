/*
 * Stand-in for the Facebook SDK's share dialog. There is no Facebook here: a link with a url is
 * shared and answered with a post id. Setting answer to CANCEL or ERROR makes the next answers a
 * cancel or a failure.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public static final int SUCCESS = 0;
    public static final int CANCEL = 1;
    public static final int ERROR = 2;

    public static int answer = SUCCESS;

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(final ShareContent content) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only a link with a url can succeed here, while the SDK's dialog also shares
                // photos and video.
                if (answer == CANCEL) {
                    callback.onCancel();
                } else if (answer == ERROR || !(content instanceof ShareLinkContent)
                        || ((ShareLinkContent) content).getContentUrl() == null) {
                    callback.onError(new FacebookException("nothing to share"));
                } else {
                    callback.onSuccess(new Sharer.Result("post-"
                            + Integer.toHexString(((ShareLinkContent) content).getContentUrl().hashCode())));
                }
            }
        });
    }
}
