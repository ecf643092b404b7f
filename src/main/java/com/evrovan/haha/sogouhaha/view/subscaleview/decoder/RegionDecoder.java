package com.evrovan.haha.sogouhaha.view.subscaleview.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

/**
 * Interface for region decoding classes.
 */
public interface RegionDecoder {

    /**
     * Decode dimensions of the image.
     *
     * @param context Application context.
     * @param uri     URI of the image.
     * @return Dimensions of the image.
     */
    Point readDimensions(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;

    /**
     * Decode all or part of the image and return a bitmap.
     *
     * @param sRect       specifies the region to decode.
     * @param sampleSize  downsampling factor.
     * @return The decoded region.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * Indicate whether the decoder is ready to be used.
     * @return true if the decoder is ready.
     */
    boolean isReady();

    /**
     * Free all resources.
     */
    void recycle();

}
