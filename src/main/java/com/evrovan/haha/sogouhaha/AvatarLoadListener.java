package com.evrovan.haha.sogouhaha;

import com.evrovan.androidtool.volley.VolleyError;
import com.evrovan.androidtool.volley.toolbox.ImageContainer;
import com.evrovan.androidtool.volley.toolbox.ImageListener;

class AvatarLoadListener implements ImageListener {
    final UserCenterFragment fragment;

    AvatarLoadListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        if (response.getBitmap() != null) {
            fragment.avatarView.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
