package com.evrovan.passportsdk;

import org.json.JSONObject;

/**
 * The answer of a passport call, delivered on the main thread.
 */
public interface IResponseUIListener {

    /**
     * The result may be an empty object, as it is from FindPasswordManager.
     */
    void onSuccess(JSONObject result);

    void onFail(int errCode, String errMsg);
}
