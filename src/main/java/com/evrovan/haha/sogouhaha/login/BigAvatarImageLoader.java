/*
 * Lets the image picker draw local image files through Glide, showing the avatar placeholder while
 * an image loads and when it fails.
 */
package com.evrovan.haha.sogouhaha.login;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrovan.haha.sogouhaha.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Loads the image picker's images with Glide.
 */
public class BigAvatarImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The path is read as a local file, and DiskCacheStrategy.ALL keeps both the source and
        // the resized image in the disk cache.
        Glide.with(activity)
                .load(new File(path))
                .placeholder(R.mipmap.avatar_placeholder)
                .error(R.mipmap.avatar_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
