/*
 * Runs on a background thread to create a region decoder and read the image's width, height and
 * EXIF orientation, then hands them to the view on the UI thread. The view, context and factory
 * are held weakly and re-read in doInBackground. The decoder and any caught exception are kept in
 * fields so that onPostExecute can pass the decoder and the {width, height, orientation} triple to
 * view.initialiseTileMap, or report the exception to the view's image event listener.
 */
package com.evrovan.haha.sogouhaha.view.subscaleview;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.evrovan.haha.sogouhaha.view.subscaleview.decoder.DecoderFactory;
import com.evrovan.haha.sogouhaha.view.subscaleview.decoder.RegionDecoder;

import java.lang.ref.WeakReference;

/**
 * Task to initialise the region decoder in the background and read the image dimensions.
 */
class TilesInitTask extends AsyncTask<Void, Void, int[]> {
    /**
     * Weak references stop a pending task from keeping the view, context or factory alive; each
     * one is fetched and null-checked before use.
     */
    private final WeakReference<SubsamplingScaleImageView> viewRef;
    private final WeakReference<Context> contextRef;
    private final WeakReference<DecoderFactory<? extends RegionDecoder>> decoderFactoryRef;
    private final Uri uri;
    /**
     * Written on the background thread and read in onPostExecute; it reaches the view only
     * together with a three-element result.
     */
    private RegionDecoder decoder;
    /**
     * Keeps the failure from doInBackground so onPostExecute can report it on the UI thread.
     */
    private Exception exception;

    TilesInitTask(SubsamplingScaleImageView view, Context context, DecoderFactory<? extends RegionDecoder> decoderFactory, Uri source) {
        this.viewRef = new WeakReference<>(view);
        this.contextRef = new WeakReference<>(context);
        this.decoderFactoryRef = new WeakReference<>(decoderFactory);
        this.uri = source;
    }

    @Override
    protected int[] doInBackground(Void... params) {
        try {
            String sourceUri = uri.toString();
            Context context = contextRef.get();
            DecoderFactory<? extends RegionDecoder> decoderFactory = decoderFactoryRef.get();
            SubsamplingScaleImageView view = viewRef.get();
            // If any reference has been cleared, nothing is decoded and null is returned, so
            // onPostExecute neither builds tiles nor reports an error.
            if (context != null && decoderFactory != null && view != null) {
                SubsamplingScaleImageView.debug("TilesInitTask.doInBackground");
                decoder = decoderFactory.create();
                Point dimensions = decoder.readDimensions(context, this.uri);
                int sWidth = dimensions.x;
                int sHeight = dimensions.y;
                int exifOrientation = view.getExifOrientation(context, sourceUri);
                // A source region set on the view replaces the full image size; e.g. a 400x300
                // region of a 4000x3000 image yields {400, 300, orientation}.
                if (view.sRegion != null) {
                    sWidth = view.sRegion.width();
                    sHeight = view.sRegion.height();
                }
                return new int[]{sWidth, sHeight, exifOrientation};
            }
        } catch (Exception e) {
            Log.e(SubsamplingScaleImageView.TAG, "Failed to initialise bitmap decoder", e);
            this.exception = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(int[] xyo) {
        final SubsamplingScaleImageView view = viewRef.get();
        if (view != null) {
            if (decoder != null && xyo != null && xyo.length == 3) {
                view.initialiseTileMap(decoder, xyo[0], xyo[1], xyo[2]);
            } else if (exception != null && view.onImageEventListener != null) {
                view.onImageEventListener.onImageLoadError(exception);
            }
        }
    }
}
