/*
 * Builds a Facebook link content from a FacebookShareObject's web page url and title. It then
 * registers a callback on FacebookShareAssistActivity and starts that activity from the object's
 * activity to show the dialog. One instance per process holds the application context.
 */
package com.evrovan.passportsdk.share.manager;

import android.content.Context;
import android.net.Uri;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.activity.FacebookShareAssistActivity;
import com.evrovan.passportsdk.share.entity.BaseShareObject;
import com.evrovan.passportsdk.share.entity.FacebookShareObject;
import com.facebook.share.model.ShareLinkContent;

/**
 * Shares a web page through Facebook's share dialog, run in FacebookShareAssistActivity.
 */
public class FacebookShareManager extends ShareManagerImpl {

    private static FacebookShareManager instance;

    final Context context;

    private FacebookShareManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FacebookShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookShareManager(context);
        }
        return instance;
    }

    @Override
    public void share(BaseShareObject shareObject, IResponseUIListener listener) {
        // The cast throws ClassCastException when the caller passes another kind of share object.
        FacebookShareObject object = (FacebookShareObject) shareObject;
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(object.webpageUrl))
                .setContentTitle(object.title)
                .build();
        // The callback is registered before the activity is started, so it is in place when the
        // dialog's result arrives.
        FacebookShareAssistActivity.setCallback(new FacebookShareCallback(this, listener));
        FacebookShareAssistActivity.start(object.activity, content);
    }
}
