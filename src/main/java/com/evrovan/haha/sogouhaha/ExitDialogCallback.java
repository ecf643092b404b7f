/*
 * Answers the exit dialog for MainActivity: confirming finishes the activity, and cancelling
 * leaves it running unchanged.
 */
package com.evrovan.haha.sogouhaha;

class ExitDialogCallback implements ConfirmDialogListener {

    final MainActivity activity;

    ExitDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
