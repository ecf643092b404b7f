/*
 * Contract each provider's share manager keeps: share sends a provider-specific share object and
 * reports the outcome to the listener, isInstalled tells whether the provider can be used, and
 * destroy releases the manager.
 */
package com.evrovan.passportsdk.share.manager;

import android.app.Activity;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.share.entity.BaseShareObject;

/**
 * A share through one provider; its result goes to the listener.
 */
public interface IShareManager {

    /**
     * Kinds of content that the providers' share objects can ask for.
     */
    enum ShareType {
        SHARE_TO_QQ_TYPE_IMAGE_TEXT,
        SHARE_TO_QZONE_TYPE_IMAGE_TEXT,
        SHARE_TO_WECHAT_TYPE_WEBPAGE,
        SHARE_TO_WEIBO_TYPE_TEXT,
        SHARE_TO_WEIBO_TYPE_IMAGE,
        SHARE_TO_WEIBO_TYPE_MUSIC,
        SHARE_TO_WEIBO_TYPE_VIDEO,
        SHARE_TO_WEIBO_TYPE_WEBPAGE,
        SHARE_TO_FACEBOOK_TYPE_WEBPAGE
    }

    void share(BaseShareObject shareObject, IResponseUIListener listener);

    boolean isInstalled(Activity activity);

    void destroy();
}
