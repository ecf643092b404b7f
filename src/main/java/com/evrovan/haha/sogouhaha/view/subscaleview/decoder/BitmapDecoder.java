package com.evrovan.haha.sogouhaha.view.subscaleview.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/**
 * Interface for image decoding classes.
 */
public interface BitmapDecoder {

    /**
     * Decode an image from a Uri and return the result.
     *
     * @param context Application context.
     * @param uri     URI of the image.
     * @return The decoded bitmap.
     */
    Bitmap decodeBitmap(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;

}
