/*
 * Nickname click handler; it delegates to the fragment's startLogin, which records the click and
 * opens login only when logged out.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;

class UserCenterLoginClickListener implements View.OnClickListener {
    final UserCenterFragment fragment;

    UserCenterLoginClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startLogin();
    }
}
