/*
 * Stand-in for the WeChat SDK's auth request: c is the scope, d the state.
 */
package com.tencent.b.b.f;

public class f extends a {
    public String c;
    public String d;
}
