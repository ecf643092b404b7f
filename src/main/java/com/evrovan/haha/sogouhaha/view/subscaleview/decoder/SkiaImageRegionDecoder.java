/*
 * Opens an image file once and cuts scaled rectangles out of it on demand. readDimensions must run
 * first, because it creates the shared decoder that decodeRegion, isReady and recycle all use.
 * Those three methods are synchronized, so a decode never overlaps a recycle.
 */
package com.evrovan.haha.sogouhaha.view.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

/**
 * Decodes regions of an image file with the platform's BitmapRegionDecoder.
 */
public class SkiaImageRegionDecoder implements RegionDecoder {

    private BitmapRegionDecoder decoder;

    @Override
    public Point readDimensions(Context context, Uri uri) throws IOException {
        // The uri's path is read as a file path.
        decoder = BitmapRegionDecoder.newInstance(uri.getPath(), false);
        if (decoder.getWidth() <= 0 || decoder.getHeight() <= 0) {
            throw new IOException("not an image: " + uri);
        }
        return new Point(decoder.getWidth(), decoder.getHeight());
    }

    @Override
    public synchronized Bitmap decodeRegion(Rect sRect, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // An inSampleSize of 4 turns a 1024 by 1024 region into a 256 by 256 bitmap.
        options.inSampleSize = sampleSize;
        return decoder.decodeRegion(sRect, options);
    }

    @Override
    public synchronized boolean isReady() {
        return decoder != null && !decoder.isRecycled();
    }

    @Override
    public synchronized void recycle() {
        decoder.recycle();
    }
}
