/*
 * Passes a joke id to the PageJsBridge listener's openDetails when run, and skips the call if no
 * listener is set; PageJsBridge posts it to its main-looper handler.
 */
package com.evrovan.haha.sogouhaha.webview;

class ButtonJokeDetailRunnable implements Runnable {
    final PageJsBridge bridge;
    final String jokeId;

    ButtonJokeDetailRunnable(PageJsBridge bridge, String jokeId) {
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
