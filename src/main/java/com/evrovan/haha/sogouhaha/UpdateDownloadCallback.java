/*
 * Download callback for an update package: installs it on success and shows the error text in a
 * toast on failure.
 */
package com.evrovan.haha.sogouhaha;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evrovan.haha.sogouhaha.update.UpdateUtils;

import java.io.File;

class UpdateDownloadCallback extends RequestCallBack<File> {
    final UpdateDownloadClickListener clickListener;

    UpdateDownloadCallback(UpdateDownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        // Installs from the activity's updateItem; the file in responseInfo is not read.
        UpdateUtils.installApk(clickListener.activity.updateItem);
    }

    @Override
    public void onFailure(HttpException error, String errMsg) {
        // The application context is used because UpdateDownloadClickListener finishes the
        // activity as soon as the download starts.
        Toast.makeText(clickListener.activity.getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
    }
}
