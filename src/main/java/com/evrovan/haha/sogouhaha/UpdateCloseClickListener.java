/*
 * Closes the update screen when clicked; no download is started.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;

class UpdateCloseClickListener implements View.OnClickListener {
    final UpdateActivity activity;

    UpdateCloseClickListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
