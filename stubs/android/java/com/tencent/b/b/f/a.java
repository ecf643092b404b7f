/*
 * Stand-in for the WeChat SDK's base request (obfuscated name as the callers use it).
 */
package com.tencent.b.b.f;

public abstract class a {
}
