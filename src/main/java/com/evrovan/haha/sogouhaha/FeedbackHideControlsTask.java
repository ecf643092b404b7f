/*
 * Delayed runnable that hides the feedback header unless isClosing is set when it runs.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;

class FeedbackHideControlsTask implements Runnable {
    final FeedbackWebListener listener;

    FeedbackHideControlsTask(FeedbackWebListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!listener.activity.isClosing) {
            listener.activity.headerLayout.setVisibility(View.GONE);
        }
    }
}
