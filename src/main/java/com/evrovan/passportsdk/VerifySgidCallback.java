/*
 * Completes BaseLoginManager.verifySgid by logging each outcome and forwarding it. Unlike
 * UserInfoCallback, it stores nothing.
 */
package com.evrovan.passportsdk;

import android.text.TextUtils;

import com.evrovan.passportsdk.util.Logger;

import org.json.JSONObject;

/**
 * Forwards sgid verification results; an empty result is reported as a format error.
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
        // listener may be null; the outcome is then only logged.
        if (listener != null) {
            listener.onFail(errCode, errMsg);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        Logger.i("LoginManagerImpl", "[verifySgid.onSuccess] result=" + result);
        // An empty JSONObject prints as "{}" and passes this check. The branch catches a null
        // result or one whose toString yields null or "".
        if (result == null || TextUtils.isEmpty(result.toString())) {
            if (listener != null) {
                listener.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "返回结果格式错误");
            }
            return;
        }
        if (listener != null) {
            listener.onSuccess(result);
        }
    }
}
