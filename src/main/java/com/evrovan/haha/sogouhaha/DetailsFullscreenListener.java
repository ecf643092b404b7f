/*
 * Web-view callbacks for the details screen. Fullscreen video switches orientation, system
 * fullscreen and the keepOpen flag together. Page start and finish drive the header bar through
 * the goingBack flag and a delayed hide task.
 */
package com.evrovan.haha.sogouhaha;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.evrovan.haha.sogouhaha.util.DeviceUtils;
import com.evrovan.haha.sogouhaha.webview.WebViewFullscreenCallback;

class DetailsFullscreenListener implements WebViewFullscreenCallback {
    final DetailsActivity activity;

    DetailsFullscreenListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnterFullscreen() {
        // Entering fullscreen lets the sensor rotate the screen; exiting locks it back to
        // portrait.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        DeviceUtils.setFullscreen(activity, true);
        activity.keepOpen = true;
    }

    @Override
    public void onExitFullscreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DeviceUtils.setFullscreen(activity, false);
        activity.keepOpen = false;
    }

    @Override
    public void onPageFinished() {
        if (!activity.goingBack && activity.headerLayout.getVisibility() == View.VISIBLE) {
            // The header is hidden 200 ms later; DetailsHideControlsTask checks goingBack again
            // then, so a page start in between keeps the header shown.
            activity.handler.postDelayed(new DetailsHideControlsTask(this), 200);
        }
    }

    @Override
    public void onPageStarted(String url) {
        activity.goingBack = true;
        activity.headerLayout.setVisibility(View.VISIBLE);
    }
}
