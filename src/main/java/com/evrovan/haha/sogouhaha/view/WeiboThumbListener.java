package com.evrovan.haha.sogouhaha.view;

import com.evrovan.androidtool.volley.VolleyError;
import com.evrovan.androidtool.volley.toolbox.u;
import com.evrovan.androidtool.volley.toolbox.v;
import com.evrovan.passportsdk.share.ShareManagerFactory.ProviderType;
import com.evrovan.passportsdk.share.entity.WeiboShareObject;

/**
 * Sends the Weibo share only when response.b() is non-null. A null result, or the VolleyError
 * overload, ends without sharing or dismissing.
 */
class WeiboThumbListener implements v {

    final ShareDialog2 dialog;
    final WeiboShareObject shareObject;

    WeiboThumbListener(ShareDialog2 shareDialog2,
            WeiboShareObject weiboShareObject2) {
        dialog = shareDialog2;
        shareObject = weiboShareObject2;
    }

    @Override
    public void a(u response, boolean flag) {
        if (response.b() == null) {
            return;
        } else {
            // The same object is used as both the thumbnail and the image.
            shareObject.thumbBmp = response.b();
            shareObject.imageBmp = response.b();
            dialog.shareTo("YOUR_WEIBO_APP_KEY", ProviderType.WEIBO, shareObject);
            return;
        }
    }

    @Override
    public void a(VolleyError volleyerror) {
    }
}
