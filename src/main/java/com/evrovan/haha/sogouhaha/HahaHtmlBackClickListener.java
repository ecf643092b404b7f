/*
 * Back button for the HTML page screen, routed through the activity's normal back handling.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;

class HahaHtmlBackClickListener implements View.OnClickListener {
    final HahaHtmlActivity activity;

    HahaHtmlBackClickListener(HahaHtmlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
