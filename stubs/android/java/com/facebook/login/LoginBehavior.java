/*
 * Stand-in for the Facebook SDK's login kinds.
 */
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_AND_WEB
}
