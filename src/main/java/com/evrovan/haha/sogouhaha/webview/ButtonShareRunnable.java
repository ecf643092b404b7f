/*
 * Holds the three values captured from PageJsBridge.share and hands them to the listener's
 * showShareDialog when run on the main thread, unless no listener is set; the third value arrives
 * as the url argument.
 */
package com.evrovan.haha.sogouhaha.webview;

class ButtonShareRunnable implements Runnable {
    final PageJsBridge bridge;
    final String title;
    final String text;
    final String url;

    ButtonShareRunnable(PageJsBridge bridge, String title, String text, String url) {
        this.bridge = bridge;
        this.title = title;
        this.text = text;
        this.url = url;
    }

    @Override
    public void run() {
        if (bridge.listener != null) {
            bridge.listener.showShareDialog(title, text, url);
        }
    }
}
