/*
 * Finishes a Weibo share once its image loads, attaching the bitmap itself rather than bytes.
 */
package com.evrovan.haha.sogouhaha.view;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.evrovan.passportsdk.share.ShareManagerFactory.ProviderType;
import com.evrovan.passportsdk.share.entity.WeiboShareObject;

/**
 * Sends the Weibo share only when response.getBitmap() is non-null. A null result, or the VolleyError
 * overload, ends without sharing or dismissing.
 */
class WeiboThumbListener implements ImageListener {

    final ShareDialog dialog;
    final WeiboShareObject shareObject;

    WeiboThumbListener(ShareDialog shareDialog,
            WeiboShareObject weiboShareObject) {
        dialog = shareDialog;
        shareObject = weiboShareObject;
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        // An immediate call from Volley's ImageLoader can carry a null bitmap before loading
        // finishes, so sharing waits for a later call.
        if (response.getBitmap() == null) {
            return;
        } else {
            // The same bitmap serves as both the thumbnail and the main image.
            shareObject.thumbBmp = response.getBitmap();
            shareObject.imageBmp = response.getBitmap();
            // shareTo adds the Weibo redirect URL and scope, then dismisses the dialog.
            dialog.shareTo("YOUR_WEIBO_APP_KEY", ProviderType.WEIBO, shareObject);
            return;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
