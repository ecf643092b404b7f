/*
 * Routes a response to the static QQAssistActivity.onResult. A failure passes its own code and
 * message; a success passes ERR_CODE_OK with the result serialised to a JSON string.
 */
package com.evrovan.passportsdk;

import com.evrovan.passportsdk.activity.QQAssistActivity;

import org.json.JSONObject;

final class QQAssistListener implements IResponseUIListener {


    @Override
    public void onFail(int errCode, String errMsg) {
        QQAssistActivity.onResult(errCode, errMsg);
    }

    @Override
    public void onSuccess(JSONObject result) {
        QQAssistActivity.onResult(PassportConstant.ERR_CODE_OK, result.toString());
    }
}
