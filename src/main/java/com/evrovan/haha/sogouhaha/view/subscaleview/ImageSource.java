/*
 * Wraps a Uri for SubsamplingScaleImageView; only the uri factory creates one, and getUri is
 * package-private.
 */
package com.evrovan.haha.sogouhaha.view.subscaleview;

import android.net.Uri;

/**
 * Where the image to show comes from.
 */
public final class ImageSource {

    private final Uri uri;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    public static ImageSource uri(Uri uri) {
        return new ImageSource(uri);
    }

    Uri getUri() {
        return uri;
    }
}
