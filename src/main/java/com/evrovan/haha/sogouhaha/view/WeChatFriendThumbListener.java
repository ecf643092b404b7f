package com.evrovan.haha.sogouhaha.view;

import com.evrovan.androidtool.volley.VolleyError;
import com.evrovan.androidtool.volley.toolbox.u;
import com.evrovan.androidtool.volley.toolbox.v;
import com.evrovan.haha.sogouhaha.util.BitmapUtils;
import com.evrovan.passportsdk.share.ShareManagerFactory.ProviderType;
import com.evrovan.passportsdk.share.entity.WeChatShareObject;

/**
 * Sends the friend share only when response.b() is non-null. A null result, or the VolleyError
 * overload, ends without sharing and leaves the dialog open.
 */
class WeChatFriendThumbListener implements v {

    final ShareDialog2 dialog;
    final WeChatShareObject shareObject;

    WeChatFriendThumbListener(ShareDialog2 shareDialog2, WeChatShareObject weChatShareObject2) {
        dialog = shareDialog2;
        shareObject = weChatShareObject2;
    }

    @Override
    public void a(u response, boolean flag) {
        if (response.b() == null) {
            return;
        } else {
            shareObject.thumbByte = BitmapUtils
                    .bitmapToBytes(response.b());
            dialog.shareTo("YOUR_WECHAT_APP_ID",
                    ProviderType.WECHAT, shareObject);
            return;
        }
    }

    @Override
    public void a(VolleyError volleyerror) {
    }
}
