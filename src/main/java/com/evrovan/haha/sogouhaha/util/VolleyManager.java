/*
 * Holds one shared Volley RequestQueue and ImageLoader. They are created either eagerly by init
 * with a given context, or lazily by the getters with the application instance. Whichever path
 * runs first builds each object, and later calls keep the existing ones.
 */
package com.evrovan.haha.sogouhaha.util;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.evrovan.androidtool.volley.toolbox.b;
import com.evrovan.haha.sogouhaha.HahaApplication;

public class VolleyManager {

    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    public static void init(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in megabytes, so this is the per-app heap limit in bytes.
        int memoryCacheSize = 1048576 * activityManager.getMemoryClass();

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        if (imageLoader == null) {
            // Small heaps get 1/32 of it and larger ones 1/18. A 16 MB class gives 16,777,216 / 32
            // = 524,288, while 64 MB gives 67,108,864 / 18 = 3,728,270, the value handed to b.
            if (memoryCacheSize <= 16 * 1048576) {
                imageLoader = new ImageLoader(requestQueue, new b(memoryCacheSize / 32));
            } else {
                imageLoader = new ImageLoader(requestQueue, new b(memoryCacheSize / 18));
            }
        }
    }

    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(HahaApplication.getInstance());
        }
        return requestQueue;
    }

    public static ImageLoader getImageLoader() {
        if (imageLoader == null) {
            ActivityManager activityManager = (ActivityManager) HahaApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            // Uses the same sizing as init, repeated for the lazy path.
            int memoryCacheSize = 1048576 * activityManager.getMemoryClass();
            if (memoryCacheSize <= 16 * 1048576) {
                imageLoader = new ImageLoader(getRequestQueue(), new b(memoryCacheSize / 32));
            } else {
                imageLoader = new ImageLoader(getRequestQueue(), new b(memoryCacheSize / 18));
            }
        }
        return imageLoader;
    }
}
