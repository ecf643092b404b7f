package com.evrovan.passportsdk;

import android.text.TextUtils;

import com.evrovan.passportsdk.util.Logger;

import org.json.JSONObject;

/**
 * Forwards sgid verification results. Unlike onFail, the listener here is not null-checked before
 * the format error.
 */
class VerifySgidCallback implements IResponseUIListener {

    final BaseLoginManager manager;
    final IResponseUIListener listener;

    VerifySgidCallback(BaseLoginManager manager, IResponseUIListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        Logger.i("LoginManagerImpl", "[verifySgid.onFail] errCode=" + errCode + ", errMsg=" + errMsg);
        if (listener != null) {
            listener.onFail(errCode, errMsg);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        Logger.i("LoginManagerImpl", "[verifySgid.onSuccess] result=" + result.toString());
        // An empty result reports a format error, but the code then still reports success, so the
        // listener can get both calls.
        if (result == null || TextUtils.isEmpty(result.toString())) {
            listener.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "返回结果格式错误");
        }
        if (listener != null) {
            listener.onSuccess(result);
        }
    }
}
