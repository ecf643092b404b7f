package com.evrovan.haha.sogouhaha.webview;

class ButtonLoginRunnable implements Runnable {
    final JsBridge2 bridge;
    final int code;

    ButtonLoginRunnable(JsBridge2 bridge, int code) {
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
