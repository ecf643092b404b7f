/*
 * Sends a WeChat web-page share built from a WeChatShareObject and waits for WeChat's answer,
 * which reaches onResp from outside this class. The listener of the share in flight is held in
 * between and cleared after one answer. The first getInstance with an app id creates the single
 * instance and its iwxapi; the no-argument form returns that instance, or null before it.
 */
package com.evrovan.passportsdk.share.manager;

import android.content.Context;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.share.ShareManagerFactory.ProviderType;
import com.evrovan.passportsdk.share.entity.BaseShareObject;
import com.evrovan.passportsdk.share.entity.WeChatShareObject;

import org.json.JSONObject;

/**
 * Shares a web page with a WeChat friend or to the moments; WeChat answers through the app's
 * WXEntryActivity, which hands the answer to onResp.
 */
public class WeChatShareManager extends ShareManagerImpl {

    private static WeChatShareManager instance;

    private final Context context;
    private final com.tencent.b.b.h.a_2 iwxapi;
    private IResponseUIListener listener;

    private WeChatShareManager(Context context, String appId) {
        this.context = context.getApplicationContext();
        iwxapi = com.tencent.b.b.h.e.a(this.context, appId, false);
        iwxapi.a(appId);
    }

    public static synchronized WeChatShareManager getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new WeChatShareManager(context, appId);
        }
        return instance;
    }

    public static WeChatShareManager getInstance() {
        return instance;
    }

    @Override
    public boolean isInstalled(android.app.Activity activity) {
        return iwxapi.a();
    }

    @Override
    public void share(BaseShareObject shareObject, IResponseUIListener listener) {
        // When iwxapi.a() returns false, the listener gets ERR_CODE_NOT_INSTALL at once and no
        // listener is kept, so a later onResp is ignored.
        if (!iwxapi.a()) {
            listener.onFail(PassportConstant.ERR_CODE_NOT_INSTALL, "未安装微信");
            return;
        }
        this.listener = listener;
        WeChatShareObject object = (WeChatShareObject) shareObject;
        com.tencent.b.b.f.g req = new com.tencent.b.b.f.g();
        // Appending the current milliseconds makes each request's transaction text differ from the
        // previous one's, unless two shares start in the same millisecond.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.title = object.title;
        req.description = object.description;
        req.webpageUrl = object.webpageUrl;
        req.thumbData = object.thumbByte;
        req.scene = object.scene ? 1 : 0;
        iwxapi.a(req);
    }

    /**
     * WeChat's answer: 0 shared, -2 cancelled, else failed.
     */
    public void onResp(int errCode, String errStr) {
        if (listener == null) {
            return;
        }
        // Only 0 counts as shared and is reported to statistics under the WECHAT provider name.
        if (errCode == 0) {
            reportShare(context, ProviderType.WECHAT.name());
            listener.onSuccess(new JSONObject());
        } else if (errCode == -2) {
            listener.onFail(PassportConstant.ERR_CODE_USER_SHARE_CANCEL, "用户取消");
        } else {
            listener.onFail(errCode, errStr);
        }
        listener = null;
    }
}
