/*
 * Download button on the update screen: installs a package already on disk, otherwise downloads it
 * in the background and closes the screen.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.evrovan.haha.sogouhaha.update.UpdateUtils;

class UpdateDownloadClickListener implements View.OnClickListener {
    final UpdateActivity activity;

    UpdateDownloadClickListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (UpdateUtils.isDownloaded(activity.updateItem)) {
            // The screen stays open in this branch.
            UpdateUtils.installApk(activity.updateItem);
        } else {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.download(activity.updateItem.getDownurl(),
                    UpdateUtils.getDownloadPath(activity.updateItem),
                    true, false, new UpdateDownloadCallback(this));
            // Finished right after the download starts; the callback still holds this listener and
            // reports through the application context.
            activity.finish();
        }
    }
}
