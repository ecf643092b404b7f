/*
 * Mirrors page load progress in MainActivity's progress bar and hides the bar at 100. For example,
 * 42 shows the bar at 42, and a later 100 hides it until progress drops below 100 again.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;
import android.webkit.WebView;

import com.evrovan.haha.sogouhaha.webview.WebProgressCallback;

class WebProgressListener implements WebProgressCallback {

    final MainActivity activity;

    WebProgressListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        activity.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
    }
}
