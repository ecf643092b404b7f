package com.evrovan.haha.sogouhaha.webview;

public interface JsCallback {
    void onShowButtons(String action);

    void onLogin(int type);

    void onShare(final String title, final String text, final String shareUrl);

    void onShowJokeDetail(final String jokeId);

    void onShowImage(final String imageUrl);
}
