/*
 * Callback pair through which a confirm dialog reports its two outcomes.
 */
package com.evrovan.haha.sogouhaha;

public interface ConfirmDialogListener {
    void onConfirm();

    void onCancel();
}
