/*
 * Result shape for a UI login: the user JSON on success, a code and message on failure, or a
 * cancel.
 */
package com.evrovan.passportsdk;

import org.json.JSONObject;

public interface LoginUiCallback {

	void onSuccess(JSONObject sogouUser);
	
	void onFail(int errCode, String errMsg);

    void onCancel();

}
