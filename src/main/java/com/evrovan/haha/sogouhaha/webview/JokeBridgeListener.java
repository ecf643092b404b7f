/*
 * Callbacks that JsBridge's runnables call on the main thread for page requests.
 */
package com.evrovan.haha.sogouhaha.webview;

public interface JokeBridgeListener {
    void requestLogin(int code);

    void openDetails(String jokeId);

    void goBack();

    void showShareDialog(final String title, final String text, final String shareUrl);

    void openImage(final String imageUrl);
}
