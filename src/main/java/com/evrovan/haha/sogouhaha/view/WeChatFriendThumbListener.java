/*
 * Finishes a WeChat friend share once Volley delivers the thumbnail, converting the image to bytes
 * for the share object.
 */
package com.evrovan.haha.sogouhaha.view;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.evrovan.haha.sogouhaha.util.BitmapUtils;
import com.evrovan.passportsdk.share.ShareManagerFactory.ProviderType;
import com.evrovan.passportsdk.share.entity.WeChatShareObject;

/**
 * Sends the friend share only when response.getBitmap() is non-null. A null result, or the VolleyError
 * overload, ends without sharing and leaves the dialog open.
 */
class WeChatFriendThumbListener implements ImageListener {

    final ShareDialog dialog;
    final WeChatShareObject shareObject;

    WeChatFriendThumbListener(ShareDialog shareDialog, WeChatShareObject weChatShareObject) {
        dialog = shareDialog;
        shareObject = weChatShareObject;
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        // Volley's ImageLoader calls onResponse at once with a null bitmap when the image is not
        // cached and calls it again after loading, so this check waits for the loaded image.
        if (response.getBitmap() == null) {
            return;
        } else {
            shareObject.thumbByte = BitmapUtils
                    .bitmapToBytes(response.getBitmap());
            // shareTo shares through the WECHAT provider and then dismisses the dialog.
            dialog.shareTo("YOUR_WECHAT_APP_ID",
                    ProviderType.WECHAT, shareObject);
            return;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
