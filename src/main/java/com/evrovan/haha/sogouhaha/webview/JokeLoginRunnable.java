/*
 * Passes the login type to the JsBridge listener's requestLogin when run, if a listener is set.
 */
package com.evrovan.haha.sogouhaha.webview;

class JokeLoginRunnable implements Runnable {
    final JsBridge bridge;
    final int code;

    JokeLoginRunnable(JsBridge bridge, int code) {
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
