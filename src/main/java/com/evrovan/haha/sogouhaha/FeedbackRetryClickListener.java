/*
 * Retry button for the feedback page: records the click in both trackers, clears isClosing, then
 * reloads.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;

import com.evrovan.haha.sogouhaha.stats.Analytics;

class FeedbackRetryClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackRetryClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Analytics.trackPingback("feedback", "retryClick");
        Analytics.trackEvent(activity, "feedback", "retryClick");
        // onPageStarted sets the flag again once the reloaded page starts.
        activity.isClosing = false;
        activity.webView.reload();
    }
}
