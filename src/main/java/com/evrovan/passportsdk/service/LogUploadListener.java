package com.evrovan.passportsdk.service;

import com.evrovan.passportsdk.IResponseUIListener;

import org.json.JSONObject;

/**
 * Stops the upload service once the upload ended either way.
 */
class LogUploadListener implements IResponseUIListener {

	final PassportUploadService service;

	LogUploadListener(PassportUploadService service) {
		this.service = service;
	}

	@Override
	public void onSuccess(JSONObject result) {
		// The service stops either way, so after a failed upload the next addProduct call starts
		// it again.
		service.stopSelf();
	}

	@Override
	public void onFail(int errCode, String errMsg) {
		service.stopSelf();
	}
}
