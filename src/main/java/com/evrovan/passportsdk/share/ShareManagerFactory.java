/*
 * Hands out share managers for QQ, WeChat, Weibo and Facebook from one application-wide instance,
 * and routes activity results back to the Weibo or QQ manager. getInstance throws a
 * RuntimeException unless the SDK is initialized and PassportService is declared in the manifest.
 * createShareManager picks a manager by provider type, passing it the appid or the whole
 * AppidObject.
 */
package com.evrovan.passportsdk.share;

import android.content.Context;
import android.content.Intent;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.service.PassportService;
import com.evrovan.passportsdk.share.entity.AppidObject;
import com.evrovan.passportsdk.share.manager.FacebookShareManager;
import com.evrovan.passportsdk.share.manager.IShareManager;
import com.evrovan.passportsdk.share.manager.QQShareManager;
import com.evrovan.passportsdk.share.manager.WeChatShareManager;
import com.evrovan.passportsdk.share.manager.WeiboShareManager;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.ConfigUtils;
import com.evrovan.plus.SogouPlus;

public class ShareManagerFactory {

    public enum ProviderType {
        QQ, WEIBO, WECHAT,FACEBOOK;
    }

    private Context context;

    private static ShareManagerFactory sInstance;

    private ShareManagerFactory() {
    }

    public ShareManagerFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Both precondition
     * checks run on every call, even after the instance exists.
     */
    public static synchronized ShareManagerFactory getInstance(Context context) {
        if (!SogouPlus.hasInitialized()) {
            throw new RuntimeException("passport sdk not initialized yet");
        }
        if (!CommonUtil.checkPassportServiceConfig(context)) {
            throw new RuntimeException(
                    "Unable to find " + PassportService.class.getSimpleName()
                            + ", have you declared this service in your AndroidManifest.xml?");
        }
        if (sInstance == null) {
            sInstance = new ShareManagerFactory(context);
        }
        return sInstance;
    }

    /**
     * Static, so it can be called from onActivityResult without an instance. For any other
     * requestCode this method does nothing, and the listener is not called.
     */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IResponseUIListener listener) {
        // 60011: Weibo share request; 6 and 10104: QQ share requests
        if (requestCode == WeiboShareManager.REQUEST_CODE) {
            WeiboShareManager.onActivityResultData(resultCode, data, listener);
        } else if (requestCode == 6 || requestCode == 10104) {
            QQShareManager.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }

    public IShareManager createShareManager(AppidObject appidObject, ProviderType providerType) {
        ConfigUtils.syncIsDebug(context);
        ConfigUtils.checkArgs("[createShareManager] appidObject", appidObject);

        // Stays null when providerType is null, since no branch matches. Weibo receives the whole
        // appidObject, while Facebook receives no appid at all.
        IShareManager shareManager = null;
        if (providerType == ProviderType.QQ) {
            shareManager = QQShareManager.getInstance(context, appidObject.appid);
        } else if (providerType == ProviderType.WECHAT) {
            shareManager = WeChatShareManager.getInstance(context, appidObject.appid);
        } else if (providerType == ProviderType.WEIBO) {
            shareManager = WeiboShareManager.getInstance(context, appidObject);
        }else if (providerType == ProviderType.FACEBOOK) {
            shareManager = FacebookShareManager.getInstance(context);
        }

        return shareManager;
    }

}
