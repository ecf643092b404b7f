/*
 * Stand-in for the Weibo SDK's web page media.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
