package com.evrovan.passportsdk.share.entity;

import android.app.Activity;
import android.graphics.Bitmap;

import com.evrovan.passportsdk.share.manager.IShareManager.ShareType;

import java.util.ArrayList;

/**
 * Plain data holder; shareType decides which of the fields below the share reads.
 */
public class  FacebookShareObject extends BaseShareObject {

    /**
     *  shareType和分享的内容对应
     *  分享网页 ：webpageUrl 和 title
     *  分享本地图片 ： imagePaths
     *  分享本地视频 ： localVideoPaths
     */
    public ShareType shareType;

    /**
     * 请传入activity context
     */
    public Activity activity;

    /**
     * share web object
     */
    public String title;
    public String webpageUrl;

    /**
     * local video path for share.
     */
    public ArrayList<String> localVideoPaths;
    public String videoTitle;
    public String videoDescription;

    /**
     * FB支持多图分享
     */
    public ArrayList<Bitmap> bitmaps;
    public ArrayList<String> imagePaths;

    /**
     * Stores the caller's list itself, so later changes to that list show here.
     */
    public void setBitmaps(ArrayList<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    /**
     * 如果要分享本地图片，请使用此方法
     */
    public void setImagePaths(ArrayList<String> localImagePaths) {
        // Like setBitmaps, this keeps the caller's list rather than a copy.
        this.imagePaths = localImagePaths;
    }
}
