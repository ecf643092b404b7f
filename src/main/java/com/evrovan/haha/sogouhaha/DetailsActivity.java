/*
 * Loads the url extra into a web view and exposes a JsBridge to page scripts as HahaJsBridge.
 * Helper listener classes built around this activity handle bridge calls, navigation, load
 * progress and retry clicks, and share its fields and main-thread handler. Back steps through the
 * web history before it closes the screen.
 */
package com.evrovan.haha.sogouhaha;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.evrovan.haha.sogouhaha.stats.Analytics;
import com.evrovan.haha.sogouhaha.webview.HahaWebView;
import com.evrovan.haha.sogouhaha.webview.JsBridge;

/**
 * A joke's details page, with the page bridge, a header with retry when the page fails, and its
 * progress.
 */
public class DetailsActivity extends BaseActivity {

    HahaWebView webView;
    ProgressBar progressBar;
    View headerLayout;
    /**
     * Cleared in onDestroy, so no work posted here runs after the screen is gone.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    boolean goingBack;
    boolean keepOpen;

    @Override
    protected String getPageName() {
        return "details";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Analytics.trackPingback("details", "enterPage");

        webView = (HahaWebView) findView(R.id.webview);
        progressBar = (ProgressBar) findView(R.id.progress_bar);
        headerLayout = findView(R.id.header_layout);
        findView(R.id.retry_button).setOnClickListener(new DetailsRetryClickListener(this));

        JsBridge bridge = new JsBridge();
        bridge.setListener(new DetailsJsBridge(this));
        webView.addJavascriptInterface(bridge, "HahaJsBridge");
        webView.setNavigationListener(new DetailsFullscreenListener(this));
        webView.setOnWebLoadProgressListener(new DetailsProgressListener(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // While keepOpen is set, back always goes to the web view even with no history, so the
        // screen does not close.
        if (keepOpen || webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
