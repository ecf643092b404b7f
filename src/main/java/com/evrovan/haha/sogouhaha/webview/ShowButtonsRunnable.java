package com.evrovan.haha.sogouhaha.webview;

class ShowButtonsRunnable implements Runnable {
    final JsBridge2 bridge;
    final String buttons;

    ShowButtonsRunnable(JsBridge2 bridge, String buttons) {
        this.bridge = bridge;
        this.buttons = buttons;
    }

    @Override
    public void run() {
        if (bridge.listener != null) {
            bridge.listener.updateTitle(buttons);
        }
    }
}
