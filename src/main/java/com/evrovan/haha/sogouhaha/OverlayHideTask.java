/*
 * Hides MainActivity's overlay after a delay. It checks overlayShown again when it runs, so a page
 * started during the delay keeps the overlay visible.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;

class OverlayHideTask implements Runnable {

    final WebViewFullscreenListener parentListener;

    OverlayHideTask(WebViewFullscreenListener l) {
        parentListener = l;
    }

    @Override
    public void run() {
        if (!parentListener.activity.overlayShown) {
            parentListener.activity.overlayLayout.setVisibility(View.GONE);
        }
    }
}
