/*
 * Forwards an image URL to the PageJsBridge listener's openImage and does nothing if no listener
 * is set; PageJsBridge posts it to the main thread.
 */
package com.evrovan.haha.sogouhaha.webview;

class ButtonImageRunnable implements Runnable {
    final PageJsBridge bridge;
    final String imageUrl;

    ButtonImageRunnable(PageJsBridge bridge, String imageUrl) {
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
