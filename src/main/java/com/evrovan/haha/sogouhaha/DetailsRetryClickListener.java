/*
 * Retry button for the details page: records the click in both trackers, then reloads.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;

import com.evrovan.haha.sogouhaha.stats.Analytics;

class DetailsRetryClickListener implements View.OnClickListener {
    final DetailsActivity activity;

    DetailsRetryClickListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Analytics.trackPingback("details", "retryClick");
        Analytics.trackEvent(activity, "details", "retryClick");
        // Cleared before the reload; onPageStarted sets it again once the reloaded page starts.
        activity.goingBack = false;
        activity.webView.reload();
    }
}
