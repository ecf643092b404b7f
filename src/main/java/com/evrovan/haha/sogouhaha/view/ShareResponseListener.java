package com.evrovan.haha.sogouhaha.view;

import com.evrovan.passportsdk.IResponseUIListener;

import org.json.JSONObject;

class ShareResponseListener implements IResponseUIListener
{

    final ShareDialog dialog;

    @Override
    public void onFail(int i, String s)
    {
        // For these two codes the SDK's own message is shown. Every other code shows the generic
        // put_failure text.
        if (i == 100019 || i == 100025)
        {
            ToastHelper.show(dialog.activity, s);
            return;
        } else
        {
            ToastHelper.show(dialog.activity, com.evrovan.haha.sogouhaha.R.string.put_failure);
            return;
        }
    }

    @Override
    public void onSuccess(JSONObject jsonobject)
    {
        ToastHelper.show(dialog.activity, com.evrovan.haha.sogouhaha.R.string.share_success);
    }

    ShareResponseListener(ShareDialog sharedialog1)
    {
        dialog = sharedialog1;
    }
}
