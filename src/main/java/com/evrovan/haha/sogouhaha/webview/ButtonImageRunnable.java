package com.evrovan.haha.sogouhaha.webview;

class ButtonImageRunnable implements Runnable {
    final JsBridge2 bridge;
    final String imageUrl;

    ButtonImageRunnable(JsBridge2 bridge, String imageUrl) {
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
