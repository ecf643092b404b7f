/*
 * Turns Tencent share callbacks into result codes on QQShareAssistActivity. A cancel sends 3.
 * Completion sends 4 with no data, whatever the response. An error sends 5 with a Bundle holding
 * its code and message.
 */
package com.evrovan.passportsdk.activity;

import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QQShareListener implements IUiListener {
	final QQShareAssistActivity activity;

	QQShareListener(QQShareAssistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.sendResult(3, null);
	}

	@Override
	public void onError(UiError error) {
		Bundle bun = new Bundle();
		bun.putInt("error_code", error.errorCode);
		bun.putString("error_msg", error.errorMessage);
		activity.sendResult(5, bun);
	};

	@Override
	public void onComplete(Object response) {
		activity.sendResult(4, null);
	}
}
