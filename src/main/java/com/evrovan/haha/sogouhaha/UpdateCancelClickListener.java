/*
 * Closes the update screen when clicked, without downloading anything.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;

class UpdateCancelClickListener implements View.OnClickListener {
    final UpdateActivity activity;

    UpdateCancelClickListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
