package com.evrovan.haha.sogouhaha.webview;

/**
 * onEnterFullscreen follows attaching the custom view, and onExitFullscreen follows its removal.
 */
public interface WebViewFullscreenCallback {

    void onEnterFullscreen();

    /**
     * The page at url could not be loaded: the screen shows its retry.
     */
    void onPageStarted(String url);

    void onExitFullscreen();

    /**
     * A page finished loading: the screen hides its retry unless the load failed.
     */
    void onPageFinished();

}
