/*
 * Declares an empty package-private class with no members.
 */
package com.evrovan.haha.sogouhaha.webview;

class UnusedHolder {
}
