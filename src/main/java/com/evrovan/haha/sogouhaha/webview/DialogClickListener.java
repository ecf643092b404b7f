/*
 * Confirms the JsResult when the button of the dialog from CustomChromeClient.onJsAlert is
 * clicked, so the page's alert() call returns.
 */
package com.evrovan.haha.sogouhaha.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

class DialogClickListener implements DialogInterface.OnClickListener {
    final CustomChromeClient parent;
    final JsResult result;

    DialogClickListener(CustomChromeClient parent, JsResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
