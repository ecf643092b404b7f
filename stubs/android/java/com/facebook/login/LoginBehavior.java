/*
 * Stand-in for the Facebook SDK's login kinds.
 */
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK, NATIVE_AND_WEB, WEB_ONLY
}
