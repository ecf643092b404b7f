/*
 * Fields QQShareManager reads for one share; setting shareType to the Qzone type sends the share
 * to Qzone instead of QQ.
 */
package com.evrovan.passportsdk.share.entity;

import android.app.Activity;

import com.evrovan.passportsdk.share.manager.IShareManager.ShareType;

public class QQShareObject extends BaseShareObject {
    public ShareType shareType;
    public Activity activity;
    public String title;
    public String summary;
    public String targetUrl;
    public String imageUrl;
}
