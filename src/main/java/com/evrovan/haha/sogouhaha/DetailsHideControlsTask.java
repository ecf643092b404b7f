/*
 * Delayed runnable that hides the details header unless goingBack is set when it runs.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;

class DetailsHideControlsTask implements Runnable {
    final DetailsFullscreenListener fullscreenListener;

    DetailsHideControlsTask(DetailsFullscreenListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    @Override
    public void run() {
        // The flag is read at run time, not when the task was posted.
        if (!fullscreenListener.activity.goingBack) {
            fullscreenListener.activity.headerLayout.setVisibility(View.GONE);
        }
    }
}
