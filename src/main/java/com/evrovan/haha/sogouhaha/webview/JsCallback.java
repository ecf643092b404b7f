/*
 * Callbacks that PageJsBridge's runnables call on the main thread; updateTitle receives the text
 * from showButtons.
 */
package com.evrovan.haha.sogouhaha.webview;

public interface JsCallback {
    void updateTitle(String action);

    void requestLogin(int type);

    void showShareDialog(final String title, final String text, final String shareUrl);

    void openDetails(final String jokeId);

    void openImage(final String imageUrl);
}
