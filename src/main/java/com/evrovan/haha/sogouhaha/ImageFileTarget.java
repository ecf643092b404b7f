/*
 * Receives the image file Glide has fetched and hands it to the ImageActivity's scaleImageView,
 * first reading the image height to choose a minimum scale type for tall images.
 */
package com.evrovan.haha.sogouhaha;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evrovan.haha.sogouhaha.view.subscaleview.ImageSource;
import com.evrovan.haha.sogouhaha.view.subscaleview.ImageViewState;

import java.io.File;

class ImageFileTarget extends SimpleTarget<File> {

    final ImageActivity activity;

    ImageFileTarget(ImageActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
        // A null or missing file leaves the view unchanged.
        if (resource != null && resource.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the header, so outHeight is filled without loading any pixels into
            // memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(resource.getPath(), options);
            // tall images use a different minimum scale type
            if (options.outHeight > 1000) {
                activity.scaleImageView.setMinimumScaleType(2);
            }
            activity.scaleImageView.setImage(ImageSource.uri(Uri.fromFile(resource)),
                    new ImageViewState(1F, new PointF(0, 0), 0));
        }
    }

}
