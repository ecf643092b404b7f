/*
 * Forwards page load results from the WebView to the HahaWebView's navigationListener, which may
 * be null. SogouPlus decides on every url the page navigates to.
 */
package com.evrovan.haha.sogouhaha.webview;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.plus.SogouPlus;

/**
 * Tells the screen when a page finished or failed to load; statistics links go to SogouPlus.
 */
class HahaWebViewClient extends WebViewClient {

    final HahaWebView webView;

    HahaWebViewClient(HahaWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps the WebView from loading the url itself; false lets it load.
        return SogouPlus.onWebView(view.getContext(), url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webView.navigationListener != null) {
            webView.navigationListener.onPageFinished();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only main-frame failures are passed on, so a broken image or script does not reach the
        // listener.
        if (request.isForMainFrame() && webView.navigationListener != null) {
            webView.navigationListener.onPageStarted(request.getUrl().toString());
        }
    }
}
