/*
 * Hands the string from PageJsBridge.showButtons to the listener's updateTitle when run, and skips
 * this if no listener is set.
 */
package com.evrovan.haha.sogouhaha.webview;

class ShowButtonsRunnable implements Runnable {
    final PageJsBridge bridge;
    final String buttons;

    ShowButtonsRunnable(PageJsBridge bridge, String buttons) {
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
