/*
 * Shows a web page with a title bar, back and retry buttons and a load progress bar, taking its
 * url and title from the intent extras. A PageJsBridge is exposed to page scripts as HahaJsBridge.
 * Helper listener classes built around this activity handle bridge calls, navigation, progress and
 * clicks, and share its fields and main-thread handler. Back walks the web history before it
 * closes the screen.
 */
package com.evrovan.haha.sogouhaha;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovan.haha.sogouhaha.stats.Analytics;
import com.evrovan.haha.sogouhaha.webview.HahaWebView;
import com.evrovan.haha.sogouhaha.webview.PageJsBridge;

/**
 * A page with a title bar: the extras give the page's name for statistics (from), its url and
 * its title.
 */
public class HahaHtmlActivity extends BaseActivity {

    Context context;
    /**
     * The page name for statistics, taken from the from extra; when it is null, BaseActivity
     * records no page.
     */
    String from;
    HahaWebView webView;
    ProgressBar progressBar;
    View titleBar;
    View toolbar;
    final Handler handler = new Handler(Looper.getMainLooper());
    boolean loaded;
    boolean noHistory;

    @Override
    protected String getPageName() {
        return from;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        from = getIntent().getStringExtra("from");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haha_html);
        Analytics.trackPingback(from, "enterPage");

        titleBar = findView(R.id.title_bar);
        ((TextView) findView(R.id.title_text)).setText(getIntent().getStringExtra("title"));
        findView(R.id.back_button).setOnClickListener(new HahaHtmlBackClickListener(this));
        toolbar = findView(R.id.toolbar);
        findView(R.id.retry_button).setOnClickListener(new HahaHtmlRetryClickListener(this));
        progressBar = (ProgressBar) findView(R.id.progress_bar);
        webView = (HahaWebView) findView(R.id.webview);

        PageJsBridge bridge = new PageJsBridge();
        bridge.setListener(new HahaHtmlJsBridge(this));
        webView.addJavascriptInterface(bridge, "HahaJsBridge");
        webView.setNavigationListener(new HahaHtmlWebListener(this));
        webView.setOnWebLoadProgressListener(new HahaHtmlProgressListener(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // With noHistory set, back goes to the web view even without history, and the screen stays
        // open.
        if (noHistory || webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued work so nothing posted by the listeners runs after destroy.
        handler.removeCallbacksAndMessages(null);
    }
}
