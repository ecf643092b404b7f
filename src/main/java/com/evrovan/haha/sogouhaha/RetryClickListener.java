/*
 * Handles the retry button on MainActivity by logging a "retryClick" event to both analytics
 * channels, clearing overlayShown and reloading the web view.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;

import com.evrovan.haha.sogouhaha.stats.Analytics;

class RetryClickListener implements View.OnClickListener {

    final MainActivity activity;


    RetryClickListener(MainActivity activity)
    {
        super();
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.trackPingback("home", "retryClick");
        Analytics.trackEvent(activity, "home", "retryClick");
        activity.overlayShown = false;
        activity.webView.reload();
    }
}
