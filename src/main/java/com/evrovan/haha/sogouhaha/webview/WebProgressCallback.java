/*
 * Receives each load progress value forwarded by CustomChromeClient.onProgressChanged.
 */
package com.evrovan.haha.sogouhaha.webview;

import android.webkit.WebView;

public interface WebProgressCallback {
    void onProgressChanged(WebView view, int newProgress);
}
