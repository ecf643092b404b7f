/*
 * Posted by MainActivity.scheduleUpdateCheck; runs the automatic update check, passing true, with
 * the activity as context.
 */
package com.evrovan.haha.sogouhaha;

import com.evrovan.haha.sogouhaha.update.UpdateChecker;

class UpdateCheckTask implements Runnable {

    final MainActivity activity;

    UpdateCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UpdateChecker.getInstance(activity).checkUpdate(true);
    }
}
