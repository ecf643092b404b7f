/*
 * Stand-in for the WeChat SDK's request that shares a web page; scene 0 is a friend, 1 the moments.
 */
package com.tencent.b.b.f;

public class g extends a {
    public String transaction;
    public String title;
    public String description;
    public String webpageUrl;
    public byte[] thumbData;
    public int scene;
}
