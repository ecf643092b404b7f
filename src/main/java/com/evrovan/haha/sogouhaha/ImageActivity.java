/*
 * Has Glide download the image at the url extra into a file target, and shows it in a
 * SubsamplingScaleImageView. Load errors come back here and appear as a toast. The save button
 * downloads the same url again into the app directory, and leaving the screen starts a
 * cache-clearing thread.
 */
package com.evrovan.haha.sogouhaha;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.evrovan.haha.sogouhaha.config.AppConstants;
import com.evrovan.haha.sogouhaha.stats.Analytics;
import com.evrovan.haha.sogouhaha.view.ToastHelper;
import com.evrovan.haha.sogouhaha.view.subscaleview.SubsamplingScaleImageView;
import com.lidroid.xutils.HttpUtils;

import java.io.File;

/**
 * Shows an image of a page at full size and saves it into the app's directory.
 */
public class ImageActivity extends BaseActivity implements View.OnClickListener,
        SubsamplingScaleImageView.OnImageEventListener {

    Context context;
    SubsamplingScaleImageView scaleImageView;
    /**
     * Set once in onCreate and reused when saving.
     */
    private String url;

    @Override
    protected String getPageName() {
        return "image";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_image);
        Analytics.trackPingback("image", "enterPage");

        url = getIntent().getStringExtra("url");
        scaleImageView = (SubsamplingScaleImageView) findView(R.id.image_view);
        scaleImageView.setOnImageEventListener(this);
        findView(R.id.save_button).setOnClickListener(this);
        Glide.with(this).load(url).downloadOnly(new ImageFileTarget(this));
    }

    @Override
    public void onClick(View v) {
        // The file keeps the url's last path segment as its name, e.g. .../pics/cat.jpg is saved
        // as cat.jpg in the app directory.
        String name = Uri.parse(url).getLastPathSegment();
        new HttpUtils().download(url, AppConstants.appDirectory + File.separator + name, true, false,
                new ImageDownloadListener(this));
        Analytics.trackPingback("image", "saveClick");
    }

    @Override
    public void onImageLoadError(Exception e) {
        ToastHelper.show(this, R.string.image_load_fail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The clearing runs on its own thread, off the main thread, after the screen is destroyed.
        new ImageCacheClearThread(this).start();
    }
}
