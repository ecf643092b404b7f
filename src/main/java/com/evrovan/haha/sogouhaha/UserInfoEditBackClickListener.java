/*
 * Click handler that opens the edit activity's image picker.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;

class UserInfoEditBackClickListener implements View.OnClickListener {
    final UserInfoEditActivity activity;

    UserInfoEditBackClickListener(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openImagePicker();
    }
}
