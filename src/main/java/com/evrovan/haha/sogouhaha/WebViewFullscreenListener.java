/*
 * Handles web view fullscreen and page-load events for MainActivity. Entering fullscreen hides the
 * tab bar and bottom shadow and unlocks rotation. Page start and finish drive the overlay through
 * overlayShown and a delayed OverlayHideTask.
 */
package com.evrovan.haha.sogouhaha;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.evrovan.haha.sogouhaha.util.DeviceUtils;
import com.evrovan.haha.sogouhaha.webview.WebViewFullscreenCallback;

class WebViewFullscreenListener implements WebViewFullscreenCallback {

    final MainActivity activity;

    WebViewFullscreenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnterFullscreen() {
        // INVISIBLE rather than GONE keeps the space these views take in the layout.
        activity.navTabBar.setVisibility(View.INVISIBLE);
        activity.hideableView.setVisibility(View.INVISIBLE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        DeviceUtils.setFullscreen(activity, true);
    }

    @Override
    public void onExitFullscreen() {
        activity.navTabBar.setVisibility(View.VISIBLE);
        activity.hideableView.setVisibility(View.VISIBLE);
        // Leaving fullscreen locks the screen back to portrait.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        DeviceUtils.setFullscreen(activity, false);
    }

    @Override
    public void onPageFinished() {
        // Hides the overlay only if overlayShown was cleared after the page started. The 200 ms
        // delay runs on the activity's handler, so onDestroy can cancel it.
        if (!activity.overlayShown && activity.overlayLayout.getVisibility() == View.VISIBLE) {
            activity.handler.postDelayed(new OverlayHideTask(this), 200);
        }
    }

    @Override
    public void onPageStarted(String url) {
        activity.overlayShown = true;
        activity.overlayLayout.setVisibility(View.VISIBLE);
    }
}
