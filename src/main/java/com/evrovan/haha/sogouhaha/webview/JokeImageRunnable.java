/*
 * Passes an image URL to the JsBridge listener's openImage when run on the main thread, and does
 * nothing if no listener is set.
 */
package com.evrovan.haha.sogouhaha.webview;

class JokeImageRunnable implements Runnable {
    final JsBridge bridge;
    final String imageUrl;

    JokeImageRunnable(JsBridge bridge, String imageUrl) {
        this.bridge = bridge;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        if (bridge.listener != null) {
            bridge.listener.openImage(imageUrl);
        }
    }
}
