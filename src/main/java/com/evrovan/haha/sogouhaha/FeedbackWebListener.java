/*
 * Web-view callbacks for the feedback screen. Fullscreen events are ignored. Page start and finish
 * drive the header through the isClosing flag and a delayed hide task.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;

import com.evrovan.haha.sogouhaha.webview.WebViewFullscreenCallback;

class FeedbackWebListener implements WebViewFullscreenCallback {
    final FeedbackActivity activity;

    FeedbackWebListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnterFullscreen() {
    }

    @Override
    public void onExitFullscreen() {
    }

    @Override
    public void onPageFinished() {
        if (!activity.isClosing && activity.headerLayout.getVisibility() == View.VISIBLE) {
            // FeedbackHideControlsTask checks isClosing again after 200 ms before hiding.
            activity.handler.postDelayed(new FeedbackHideControlsTask(this), 200);
        }
    }

    @Override
    public void onPageStarted(String url) {
        // The header is shown again at every page start.
        activity.isClosing = true;
        activity.headerLayout.setVisibility(View.VISIBLE);
    }
}
