package com.evrovan.haha.sogouhaha.view.subscaleview;

import android.graphics.PointF;

/**
 * The scale, centre and orientation to show an image in.
 */
public class ImageViewState {

    /**
     * This scale only zooms in, because onDraw uses the larger of it and the fit scale.
     */
    final float scale;
    /**
     * The centre is in source image pixels, measured after rotation.
     */
    final PointF center;
    /**
     * The orientation in degrees is added to the image's EXIF rotation.
     */
    final int orientation;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.center = center;
        this.orientation = orientation;
    }
}
