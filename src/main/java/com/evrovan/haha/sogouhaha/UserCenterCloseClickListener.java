/*
 * Close button handler that forwards to the fragment's UserCenterListener and does nothing when
 * none has been set.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;

class UserCenterCloseClickListener implements View.OnClickListener {
    final UserCenterFragment fragment;

    UserCenterCloseClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.profileListener != null) {
            fragment.profileListener.onClose();
        }
    }
}
