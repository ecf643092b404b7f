/*
 * Volley image callback that puts a downloaded avatar into the fragment's avatar view, leaving the
 * current image in place when no bitmap arrives.
 */
package com.evrovan.haha.sogouhaha;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

class AvatarLoadListener implements ImageListener {
    final UserCenterFragment fragment;

    AvatarLoadListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        // Volley can report at once with a null bitmap before the download ends, so only a real
        // bitmap replaces the placeholder; errors are ignored and the placeholder stays.
        if (response.getBitmap() != null) {
            fragment.avatarView.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
