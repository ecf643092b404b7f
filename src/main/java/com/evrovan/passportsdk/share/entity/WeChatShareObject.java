/*
 * Fields WeChatShareManager copies into a WeChat web-page request; scene is sent as 1 when true
 * and as 0 otherwise.
 */
package com.evrovan.passportsdk.share.entity;

import com.evrovan.passportsdk.share.manager.IShareManager.ShareType;

public class WeChatShareObject extends BaseShareObject {
    public ShareType shareType;
    /**
     * true: moments; false: a friend.
     */
    public boolean scene;
    public String title;
    public String description;
    public String webpageUrl;
    public byte[] thumbByte;
}
