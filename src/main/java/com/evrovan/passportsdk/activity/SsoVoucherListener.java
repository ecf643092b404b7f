/*
 * Handles the first step of SSO login. The voucher is split on '|': the first token is decrypted
 * with the client secret, and it goes with the second token and the held sgid to requestNewSgid.
 * An empty voucher, fewer than two tokens or a failed decryption reports a result-format error
 * with false. A request failure passes true instead.
 */
package com.evrovan.passportsdk.activity;

import android.text.TextUtils;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.util.EnOrDecryped;

import org.json.JSONObject;

class SsoVoucherListener implements IResponseUIListener {

	final String sgid;
	final SSOActivity activity;

	SsoVoucherListener(SSOActivity activity, String sgid) {
		this.activity = activity;
		this.sgid = sgid;
	}

	@Override
	public void onSuccess(JSONObject result) {
		String voucher = result.optString("voucher", "");
		if(TextUtils.isEmpty(voucher)) {
			activity.handleLoginFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "", false);
		} else {
			String[] tokens = voucher.split("\\|");
			if (tokens != null && tokens.length >= 2) {
				try {
					String decryptkey = EnOrDecryped.decryptSSO(tokens[0], activity.clientSecret);
					activity.requestNewSgid(sgid, decryptkey, tokens[1]);
				} catch (Exception e) {
					activity.handleLoginFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "", false);
					e.printStackTrace();
				}
			} else {
				activity.handleLoginFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "", false);
			}
		}
	}

	@Override
	public void onFail(int errCode, String errMsg) {
		activity.handleLoginFail(errCode, errMsg, true);
	}
}
