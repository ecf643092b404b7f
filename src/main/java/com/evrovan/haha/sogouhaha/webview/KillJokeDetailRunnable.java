/*
 * Calls the JsBridge listener's goBack when run, if a listener is set; killJokeDetail posts it.
 */
package com.evrovan.haha.sogouhaha.webview;

class KillJokeDetailRunnable implements Runnable {
    final JsBridge bridge;

    KillJokeDetailRunnable(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        if (bridge.listener != null) {
            bridge.listener.goBack();
        }
    }
}
