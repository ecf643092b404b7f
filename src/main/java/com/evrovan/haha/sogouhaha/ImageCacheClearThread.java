/*
 * Clears Glide's disk cache on a thread of its own, since Glide rejects clearDiskCache calls made
 * on the main thread.
 */
package com.evrovan.haha.sogouhaha;

import com.bumptech.glide.Glide;

class ImageCacheClearThread extends Thread {

    final ImageActivity activity;

    ImageCacheClearThread(ImageActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        Glide.get(activity.getApplicationContext()).clearDiskCache();
    }
}
