/*
 * Retry button for the HTML screen: records the click under the screen's from value, clears
 * loaded, then reloads.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;

import com.evrovan.haha.sogouhaha.stats.Analytics;

class HahaHtmlRetryClickListener implements View.OnClickListener {
    final HahaHtmlActivity activity;

    HahaHtmlRetryClickListener(HahaHtmlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Analytics.trackPingback(activity.from, "retryClick");
        Analytics.trackEvent(activity.context, activity.from, "retryClick");
        // onPageStarted sets the flag again once the reloaded page starts.
        activity.loaded = false;
        activity.webView.reload();
    }
}
