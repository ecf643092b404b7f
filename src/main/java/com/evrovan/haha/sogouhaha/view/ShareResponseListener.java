/*
 * Turns share outcomes into toasts on the owning dialog's activity.
 */
package com.evrovan.haha.sogouhaha.view;

import com.evrovan.passportsdk.IResponseUIListener;

import org.json.JSONObject;

class ShareResponseListener implements IResponseUIListener
{

    final ShareDialog dialog;

    @Override
    public void onFail(int errCode, String errMsg)
    {
        // Only these two error codes show the message from the share SDK; any other code shows the
        // generic put_failure string.
        if (errCode == 100019 || errCode == 100025)
        {
            ToastHelper.show(dialog.activity, errMsg);
            return;
        } else
        {
            ToastHelper.show(dialog.activity, com.evrovan.haha.sogouhaha.R.string.put_failure);
            return;
        }
    }

    @Override
    public void onSuccess(JSONObject result)
    {
        // Success always shows the share_success toast; the result JSON is not read.
        ToastHelper.show(dialog.activity, com.evrovan.haha.sogouhaha.R.string.share_success);
    }

    ShareResponseListener(ShareDialog shareDialog)
    {
        dialog = shareDialog;
    }
}
