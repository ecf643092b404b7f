/*
 * Avatar click handler; it delegates to the fragment's startLogin, which opens login only when
 * logged out.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;

class UserCenterAvatarClickListener implements View.OnClickListener {
    final UserCenterFragment fragment;

    UserCenterAvatarClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startLogin();
    }
}
