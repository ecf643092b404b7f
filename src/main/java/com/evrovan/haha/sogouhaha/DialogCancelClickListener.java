/*
 * Cancel button handler for ExitConfirmDialog.
 */
package com.evrovan.haha.sogouhaha;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final ExitConfirmDialog dialog;

    DialogCancelClickListener(ExitConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The listener is optional; the dialog is dismissed after the callback whether or not one
        // is set.
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
        dialog.dismiss();
    }
}
