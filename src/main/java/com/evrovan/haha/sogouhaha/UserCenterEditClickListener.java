/*
 * Opens the profile edit screen for a result with request code 0, which the fragment's
 * onActivityResult checks before reloading user info.
 */
package com.evrovan.haha.sogouhaha;

import android.content.Intent;
import android.view.View;

class UserCenterEditClickListener implements View.OnClickListener {
    final UserCenterFragment fragment;

    UserCenterEditClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), UserInfoEditActivity.class);
        fragment.startActivityForResult(intent, 0);
    }
}
