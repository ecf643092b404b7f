/*
 * Stand-in for the maker's bitmap memory cache that the app hands to Volley's ImageLoader:
 * an LruCache sized in bytes.
 */
package com.evrovan.androidtool.volley.toolbox;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class b extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public b(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
