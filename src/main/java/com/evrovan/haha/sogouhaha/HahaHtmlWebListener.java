/*
 * Web-view callbacks for the HTML screen. Fullscreen switches the title bar, orientation, system
 * fullscreen and noHistory together. Page start and finish drive the toolbar through the loaded
 * flag and a delayed hide task.
 */
package com.evrovan.haha.sogouhaha;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.evrovan.haha.sogouhaha.util.DeviceUtils;
import com.evrovan.haha.sogouhaha.webview.WebViewFullscreenCallback;

class HahaHtmlWebListener implements WebViewFullscreenCallback {
    final HahaHtmlActivity activity;

    HahaHtmlWebListener(HahaHtmlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnterFullscreen() {
        // INVISIBLE keeps the title bar's space in the layout, unlike GONE.
        activity.titleBar.setVisibility(View.INVISIBLE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        DeviceUtils.setFullscreen(activity, true);
        activity.noHistory = true;
    }

    @Override
    public void onExitFullscreen() {
        activity.titleBar.setVisibility(View.VISIBLE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DeviceUtils.setFullscreen(activity, false);
        activity.noHistory = false;
    }

    @Override
    public void onPageFinished() {
        if (!activity.loaded && activity.toolbar.getVisibility() == View.VISIBLE) {
            // HahaHtmlHideControlsTask checks loaded again after 200 ms before hiding.
            activity.handler.postDelayed(new HahaHtmlHideControlsTask(this), 200);
        }
    }

    @Override
    public void onPageStarted(String url) {
        // Set at every page start, and the toolbar is shown again.
        activity.loaded = true;
        activity.toolbar.setVisibility(View.VISIBLE);
    }
}
