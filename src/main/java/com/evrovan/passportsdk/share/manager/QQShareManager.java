/*
 * Starts a QQ or Qzone share by packing a QQShareObject's texts into a bundle and launching
 * QQShareAssistActivity. That activity drives the QQ SDK and passes its answer back to
 * onShareResult. The pending listener is kept between these two steps and is cleared after one
 * answer, so each share reports once. The first getInstance with an app id creates the
 * process-wide instance; the no-argument form returns it, or null before that.
 */
package com.evrovan.passportsdk.share.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.activity.QQShareAssistActivity;
import com.evrovan.passportsdk.share.ShareManagerFactory.ProviderType;
import com.evrovan.passportsdk.share.entity.BaseShareObject;
import com.evrovan.passportsdk.share.entity.QQShareObject;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

/**
 * Shares to QQ or Qzone through the QQ SDK, run in QQShareAssistActivity.
 */
public class QQShareManager extends ShareManagerImpl {

    private static QQShareManager instance;

    private final Context context;
    public final Tencent tencent;
    private IResponseUIListener listener;

    private QQShareManager(Context context, String appId) {
        this.context = context.getApplicationContext();
        // The Tencent instance is made once, with the first app id; later getInstance calls with a
        // different id still get this one.
        tencent = Tencent.createInstance(appId, this.context);
    }

    public static synchronized QQShareManager getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new QQShareManager(context, appId);
        }
        return instance;
    }

    public static QQShareManager getInstance() {
        return instance;
    }

    @Override
    public void share(BaseShareObject shareObject, IResponseUIListener listener) {
        QQShareObject object = (QQShareObject) shareObject;
        // Kept for onShareResult; a new share replaces the listener of a share that has not
        // answered yet.
        this.listener = listener;
        Bundle params = new Bundle();
        params.putString("title", object.title);
        params.putString("summary", object.summary);
        params.putString("targetUrl", object.targetUrl);
        params.putString("imageUrl", object.imageUrl);
        Intent intent = new Intent(object.activity, QQShareAssistActivity.class);
        intent.putExtra("params", params);
        // Only the Qzone type sets this flag to true; every other share type goes to QQ.
        intent.putExtra("qzone", object.shareType == ShareType.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        object.activity.startActivity(intent);
    }

    /**
     * The QQ SDK's answer, as QQShareAssistActivity sends it: 4 shared, 3 cancelled, 5 failed.
     */
    public void onShareResult(int code, Bundle data) {
        // With no pending share, for example a second answer after the listener was cleared, the
        // result is dropped.
        if (listener == null) {
            return;
        }
        if (code == 4) {
            reportShare(context, ProviderType.QQ.name());
            listener.onSuccess(new JSONObject());
        } else if (code == 3) {
            listener.onFail(PassportConstant.ERR_CODE_USER_SHARE_CANCEL, "用户取消");
        } else {
            // Any code other than 4 or 3 reads the error out of data, so data must not be null
            // here.
            listener.onFail(data.getInt("error_code"), data.getString("error_msg"));
        }
        listener = null;
    }

    /**
     * A QQ share's answer that came back to another screen.
     */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IResponseUIListener listener) {
        QQShareAssistActivity.onActivityResultData(requestCode, resultCode, data);
    }
}
