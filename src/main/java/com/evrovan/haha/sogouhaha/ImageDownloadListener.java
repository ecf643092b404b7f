/*
 * Reports the outcome of an xUtils file download to the user as a short toast, using the context
 * held by the ImageActivity.
 */
package com.evrovan.haha.sogouhaha;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class ImageDownloadListener extends RequestCallBack<File> {

    final ImageActivity activity;

    ImageDownloadListener(ImageActivity activity)
    {
        super();
        this.activity=activity;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        // The downloaded File is not inspected; any success shows the same fixed saved message.
        Toast.makeText(activity.context, R.string.image_saved, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The message text comes from the library unchanged.
        Toast.makeText(activity.context,msg,Toast.LENGTH_SHORT).show();
    }

}
