/*
 * Mirrors web-view load progress into the details progress bar.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;
import android.webkit.WebView;

import com.evrovan.haha.sogouhaha.webview.WebProgressCallback;

class DetailsProgressListener implements WebProgressCallback {
    final DetailsActivity activity;

    DetailsProgressListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // The bar hides only at exactly 100; any lower value, such as 99, keeps it shown.
        activity.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
    }
}
