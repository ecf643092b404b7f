/*
 * Passes a joke id to the JsBridge listener's openDetails when run on the main thread, and does
 * nothing if no listener is set.
 */
package com.evrovan.haha.sogouhaha.webview;

class JokeDetailRunnable implements Runnable {
    final JsBridge bridge;
    final String jokeId;

    JokeDetailRunnable(JsBridge bridge, String jokeId) {
        this.bridge = bridge;
        this.jokeId = jokeId;
    }

    @Override
    public void run() {
        if (bridge.listener != null) {
            bridge.listener.openDetails(jokeId);
        }
    }
}
