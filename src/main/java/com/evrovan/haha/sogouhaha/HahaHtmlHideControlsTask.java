/*
 * Delayed runnable that hides the HTML screen's toolbar unless the loaded flag is set when it
 * runs.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;

class HahaHtmlHideControlsTask implements Runnable {
    final HahaHtmlWebListener listener;

    HahaHtmlHideControlsTask(HahaHtmlWebListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!listener.activity.loaded) {
            listener.activity.toolbar.setVisibility(View.GONE);
        }
    }
}
