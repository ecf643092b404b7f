/*
 * Loads the fixed feedback url into a web view and hands retry clicks and navigation events to
 * helper listener classes built around this activity.
 */
package com.evrovan.haha.sogouhaha;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.evrovan.haha.sogouhaha.stats.Analytics;
import com.evrovan.haha.sogouhaha.webview.HahaWebView;

/**
 * The app server's feedback page, with retry when it fails to load.
 */
public class FeedbackActivity extends BaseActivity {

    static final String FEEDBACK_URL = "http://m.app.example/feedback/";

    HahaWebView webView;
    View headerLayout;
    /**
     * Cleared in onDestroy, so work posted through it never runs on a destroyed screen.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    boolean isClosing;

    @Override
    protected String getPageName() {
        return "feedback";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Analytics.trackPingback("feedback", "enterPage");

        webView = (HahaWebView) findView(R.id.webview);
        headerLayout = findView(R.id.header_layout);
        findView(R.id.retry_button).setOnClickListener(new FeedbackRetryClickListener(this));
        webView.setNavigationListener(new FeedbackWebListener(this));
        webView.loadUrl(FEEDBACK_URL);
    }

    /**
     * Routes the back button to onBackPressed, so it behaves like the system back key.
     */
    public void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
