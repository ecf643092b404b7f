package com.evrovan.haha.sogouhaha.webview;

public interface JokeBridgeListener {
    void onLogin(int code);

    void onShowJokeDetail(String jokeId);

    void onKillJokeDetail();

    void onShare(final String title, final String text, final String shareUrl);

    void onShowImage(final String imageUrl);
}
