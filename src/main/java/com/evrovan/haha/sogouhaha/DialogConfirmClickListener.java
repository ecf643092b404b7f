/*
 * Confirm button handler for ExitConfirmDialog.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;

class DialogConfirmClickListener implements View.OnClickListener {
    final ExitConfirmDialog dialog;

    DialogConfirmClickListener(ExitConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The listener is optional; the dialog is dismissed after the callback whether or not one
        // is set.
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
        dialog.dismiss();
    }
}
