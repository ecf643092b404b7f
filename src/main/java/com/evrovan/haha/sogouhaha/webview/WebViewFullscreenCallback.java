package com.evrovan.haha.sogouhaha.webview;

public interface WebViewFullscreenCallback {

    void onEnterFullscreen();

    void onNavigate(String url);

    void onExitFullscreen();

    void onPageEvent();

}
