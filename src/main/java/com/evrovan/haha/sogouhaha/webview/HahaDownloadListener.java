/*
 * Answers a download request from the page by opening its url in whatever app handles it, leaving
 * the download itself to the system.
 */
package com.evrovan.haha.sogouhaha.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download that a page starts to the system.
 */
class HahaDownloadListener implements DownloadListener {

    final HahaWebView webView;
    final Context context;

    HahaDownloadListener(HahaWebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The context need not be an Activity, and starting an activity from any other context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
