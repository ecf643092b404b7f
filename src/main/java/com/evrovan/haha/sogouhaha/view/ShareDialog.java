/*
 * Shows a full-width bottom dialog whose buttons share one ShareContent to WeChat friends, WeChat
 * Moments, QQ, Qzone or Weibo, copy its link, or close the dialog. For WeChat and Weibo, the
 * content image is first loaded through Volley at no more than 100x100; the listener then fills in
 * the thumbnail and calls shareTo. QQ and Qzone call shareTo at once with the image URL. shareTo
 * builds a per-provider IShareManager from a lazily created factory, attaches a
 * ShareResponseListener that shows the outcome as a toast, and dismisses the dialog.
 */
package com.evrovan.haha.sogouhaha.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evrovan.haha.sogouhaha.R;
import com.evrovan.haha.sogouhaha.model.ShareContent;
import com.evrovan.haha.sogouhaha.util.AppUtils;
import com.evrovan.haha.sogouhaha.util.VolleyManager;
import com.evrovan.passportsdk.share.ShareManagerFactory;
import com.evrovan.passportsdk.share.ShareManagerFactory.ProviderType;
import com.evrovan.passportsdk.share.entity.AppidObject;
import com.evrovan.passportsdk.share.entity.BaseShareObject;
import com.evrovan.passportsdk.share.entity.QQShareObject;
import com.evrovan.passportsdk.share.entity.WeChatShareObject;
import com.evrovan.passportsdk.share.entity.WeiboShareObject;
import com.evrovan.passportsdk.share.manager.IShareManager;
import com.evrovan.passportsdk.share.manager.IShareManager.ShareType;

/**
 * Bottom sheet that shares one ShareContent. A single instance listens for clicks on every
 * button.
 */
public class ShareDialog  implements View.OnClickListener {
    /**
     * Created once in the constructor and reused for every show and dismiss.
     */
    private Dialog dialog;
    /**
     * Package-private because ShareResponseListener reads it for its toasts; if it is null or
     * finishing, show does nothing.
     */
    Activity activity;
    /**
     * Fetched on the first share and kept for later ones; it stays null until then.
     */
    private ShareManagerFactory shareManager;
    /**
     * When content is null, every button, Cancel included, does nothing.
     */
    private ShareContent content;

    public ShareDialog(Activity activity,ShareContent content) {
        this.activity = activity;
        dialog = new Dialog(this.activity, R.style.anim_push_share);// 创建Dialog
        // Every button sends its click to this object's onClick, which tells them apart by view
        // id.
        View dialogLoginView = LayoutInflater.from(this.activity).inflate(R.layout.shareactivity2, null);
        dialogLoginView.findViewById(R.id.pyq).setOnClickListener(this);
        dialogLoginView.findViewById(R.id.wx).setOnClickListener(this);
        dialogLoginView.findViewById(R.id.qq).setOnClickListener(this);
        dialogLoginView.findViewById(R.id.qzone).setOnClickListener(this);
        dialogLoginView.findViewById(R.id.weibo).setOnClickListener(this);
        dialogLoginView.findViewById(R.id.link).setOnClickListener(this);
        dialogLoginView.findViewById(R.id.cancle).setOnClickListener(this);
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // Clearing the decor padding and setting MATCH_PARENT width make the sheet span the full
        // width of the screen at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        dialog.setContentView(dialogLoginView);
        this.content = content;
    }

    public void show() {
        // Skipped when the activity is missing or finishing; any exception from show is swallowed
        // so the caller continues.
        if (isActivityAlive()) {
            try {
                dialog.show();
            } catch (Exception e) {
            }
        }
    }

    public void dismiss() {
        // Called at the end of the share, copy, cancel and missing-QQ paths; any exception is
        // ignored.
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    private boolean isActivityAlive() {
        return activity != null && !activity.isFinishing();
    }

    /**
     * The first call needs a non-null activity, because the factory is built from it. Each call
     * makes a new IShareManager for the given app id and provider, starts the share, and dismisses
     * the dialog right after share returns; the outcome arrives through ShareResponseListener.
     */
    final void shareTo(String appid, ProviderType providerType,BaseShareObject baseShareObject) {
        if (shareManager == null) {
            shareManager = ShareManagerFactory.getInstance(activity);
        }
        AppidObject appidObject = new AppidObject();
        appidObject.appid = appid;
        // Only Weibo needs a redirect URL and a permission scope in addition to the app id.
        if (providerType == ProviderType.WEIBO) {
            appidObject.redirectUrl = "https://api.weibo.com/oauth2/default.html";
            appidObject.scope = "allemail,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
        }
        // This local variable shadows the factory field; it holds the manager for this one share,
        // not the factory.
        IShareManager shareManager = this.shareManager.createShareManager(appidObject, providerType);
        shareManager.share(baseShareObject, new ShareResponseListener(this));
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if(content==null){
            return;
        }
        switch (v.getId()) {
            case R.id.pyq:
                WeChatShareObject momentsObject = new WeChatShareObject();
                momentsObject.shareType = ShareType.SHARE_TO_WECHAT_TYPE_WEBPAGE;
                // Differs from the wx case only in setting scene = true and in using the
                // description as the title.
                momentsObject.scene = true;
                momentsObject.title = content.description;
                momentsObject.description = content.description;
                momentsObject.webpageUrl = content.webpageUrl;
                // The share continues asynchronously in the listener once the image, capped at
                // 100x100, has loaded; until then the dialog stays open.
                VolleyManager.getImageLoader().get(content.imageUrl,new WeChatMomentsThumbListener(this,momentsObject),100, 100);
                break;
            case R.id.wx:
                WeChatShareObject friendObject = new WeChatShareObject();
                friendObject.shareType = ShareType.SHARE_TO_WECHAT_TYPE_WEBPAGE;
                friendObject.title = content.title;
                friendObject.description = content.description;
                friendObject.webpageUrl = content.webpageUrl;
                VolleyManager.getImageLoader().get(content.imageUrl, new WeChatFriendThumbListener(this, friendObject), 100, 100);
                break;
            case R.id.qq:
                // QQ is checked by package name before sharing; if it is missing, a toast names QQ
                // and the dialog closes without sharing.
                if (AppUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
                    QQShareObject qqObject = new QQShareObject();
                    qqObject.shareType = ShareType.SHARE_TO_QQ_TYPE_IMAGE_TEXT;
                    qqObject.activity = activity;
                    qqObject.title = content.title;
                    qqObject.summary = content.description;
                    qqObject.targetUrl = content.webpageUrl;
                    qqObject.imageUrl = content.imageUrl;
                    // QQ receives the image URL directly, so no image is downloaded here.
                    shareTo("YOUR_QQ_APP_ID", ProviderType.QQ, qqObject);
                } else {
                    ToastHelper.show(activity,String.format(activity.getResources().getString(R.string.app_not_install_for_share), "QQ"));
                    dismiss();
                }
                break;
            case R.id.qzone:
                if (AppUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
                    QQShareObject qzoneObject = new QQShareObject();
                    // Uses the same provider and app id as QQ; only the share type selects Qzone.
                    qzoneObject.shareType = ShareType.SHARE_TO_QZONE_TYPE_IMAGE_TEXT;
                    qzoneObject.activity = activity;
                    qzoneObject.title = content.title;
                    qzoneObject.summary = content.description;
                    qzoneObject.targetUrl = content.webpageUrl;
                    qzoneObject.imageUrl = content.imageUrl;
                    shareTo("YOUR_QQ_APP_ID", ProviderType.QQ, qzoneObject);
                } else {
                    ToastHelper.show(activity,String.format(activity.getResources().getString(R.string.app_not_install_for_share), "QQ"));
                    dismiss();
                }
                break;
            case R.id.weibo:
                WeiboShareObject weiboShareObject = new WeiboShareObject();
                weiboShareObject.shareType = ShareType.SHARE_TO_WEIBO_TYPE_WEBPAGE;
                weiboShareObject.activity = activity;
                // The title is the common_share_title resource formatted with the description plus
                // a trailing @.
                weiboShareObject.title = String.format(activity.getResources().getString(R.string.common_share_title),(content.description+"@"));
                weiboShareObject.description = content.description;
                weiboShareObject.webpageUrl = content.webpageUrl;
                // Weibo also waits for the image before sharing; WeiboThumbListener finishes the
                // share.
                VolleyManager.getImageLoader().get(content.imageUrl, new WeiboThumbListener(this, weiboShareObject), 100,100);
                break;
            case R.id.link:
                // Copying needs no provider; the dialog closes whether or not the copy worked.
                copyLink();
                dismiss();
                break;
            case R.id.cancle:
                dismiss();
                break;
        }
    }

    private void copyLink(){
        try {
            // API levels above HONEYCOMB use the content ClipboardManager with ClipData; HONEYCOMB
            // and earlier use the older text ClipboardManager.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Content", content.webpageUrl));
            } else {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(content.webpageUrl);
            }
            // Any exception while copying shows the failure toast instead of the success one.
            ToastHelper.show(activity,R.string.toast_copy_link_success);
        } catch (Exception e) {
            ToastHelper.show(activity,R.string.toast_copy_link_failed);
        }
    }
}
