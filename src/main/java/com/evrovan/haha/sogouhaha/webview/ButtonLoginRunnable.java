/*
 * Passes the login code to the PageJsBridge listener's requestLogin if one is set, once
 * PageJsBridge's main-thread handler runs it.
 */
package com.evrovan.haha.sogouhaha.webview;

class ButtonLoginRunnable implements Runnable {
    final PageJsBridge bridge;
    final int code;

    ButtonLoginRunnable(PageJsBridge bridge, int code) {
        this.bridge = bridge;
        this.code = code;
    }

    @Override
    public void run() {
        if (bridge.listener != null) {
            bridge.listener.requestLogin(code);
        }
    }
}
