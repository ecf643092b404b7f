/*
 * Shows an exit confirmation dialog from an inflated layout, with the width chosen by the caller
 * through showWithWidth. The confirm and cancel buttons each get their own click listener bound to
 * this dialog. Any cancel of the dialog is passed on to the registered ConfirmDialogListener.
 */
package com.evrovan.haha.sogouhaha;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class ExitConfirmDialog extends Dialog {

    private View contentView;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Stays null until setListener is called, and cancel() checks for null before notifying.
     */
    ConfirmDialogListener listener;

    public ExitConfirmDialog(Context context) {
        super(context, R.style.DefaultDialog);

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_exit_confirm, null);
        confirmButton = (Button) contentView.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new DialogConfirmClickListener(this));
        cancelButton = (Button) contentView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new DialogCancelClickListener(this));
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The window is shown first and then resized. A width of zero or less keeps the width from the
     * dialog style, and the height always wraps the content.
     */
    public void showWithWidth(int width) {
        super.show();
        if (width > 0) {
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setContentView(contentView);
    }
    
    @Override
    public void cancel() {
        super.cancel();
        
        if (listener != null) {
            listener.onCancel();
        }
    }
}
