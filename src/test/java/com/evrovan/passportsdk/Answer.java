/*
 * Records the last success result or failure code and message and counts every callback, so tests
 * can poll answered() and then read whichever fields were filled.
 */
package com.evrovan.passportsdk;

import org.json.JSONObject;

/**
 * A listener that keeps the answer it gets.
 */
public class Answer implements IResponseUIListener {
    public JSONObject result;
    public int errCode;
    public String errMsg;
    public int calls;

    @Override
    public void onSuccess(JSONObject result) {
        this.result = result;
        calls++;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        calls++;
    }

    public boolean answered() {
        return calls > 0;
    }
}
