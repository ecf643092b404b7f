/*
 * Holds the inputs for one Weibo share as public fields, grouped into text, web page, local image,
 * video and music, alongside the ShareType and the Activity.
 */
package com.evrovan.passportsdk.share.entity;

import android.app.Activity;
import android.graphics.Bitmap;

import com.evrovan.passportsdk.share.manager.IShareManager.ShareType;

public class WeiboShareObject extends BaseShareObject {

    public ShareType shareType;

    /**
     * 请传入activity context
     */
    public Activity activity;

    /**
     * 分享的文字
     */
    public String text;

    /**
     * share web
     */
    public String title;
    public String description;
    public Bitmap thumbBmp;
    public String webpageUrl;

    /**
     * share 本地图片
     */
    public Bitmap imageBmp;
    public String imagePath;

    /**
     * share video
     */
    public String videoUrl;

    // music
    public String musicUrl;
    public String dataUrl;
    public String dataHdUrl;
    /**
     * Starts at 10 unless the caller sets it.
     */
    public int duration = 10;
    public String defaultText;
}
