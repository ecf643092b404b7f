/*
 * Finishes SSO login once the server returns an encrypted newsgid. It decrypts that value with the
 * key from the voucher step, puts it into a copy of the result as sgid, and reports the copy to
 * the SSO manager before finishing. A non-empty sgid is also saved to preferences and the account
 * store.
 */
package com.evrovan.passportsdk.activity;

import android.text.TextUtils;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.UserInfoStore;
import com.evrovan.passportsdk.util.EnOrDecryped;
import com.evrovan.passportsdk.util.PreferenceUtil;

import org.json.JSONObject;

class SsoSgidListener implements IResponseUIListener {

	final SSOActivity activity;
	final String decryptKey;

	SsoSgidListener(SSOActivity activity, String decryptKey) {
		this.activity = activity;
		this.decryptKey = decryptKey;
	}

	@Override
	public void onSuccess(JSONObject result) {
		String sgid;
		String encString = result.optString("newsgid", "");
		try {
			// Any exception from here on is reported as a result-format error through onFail. That
			// includes decryption, the saves, and the listener call itself.
			sgid = EnOrDecryped.decryptSSO(encString, decryptKey);
			result.remove("newsgid");
			JSONObject userInfo = new JSONObject(result.toString());
			userInfo.put("sgid", sgid);
			if (!TextUtils.isEmpty(sgid)) {
				PreferenceUtil.setSgid(activity, sgid);
				PreferenceUtil.setUserinfo(activity, userInfo.toString());
				SsoAccountStore.getInstance(activity).saveUserInfo(userInfo, false);
			}
			activity.hideLoading();
			activity.ssoManager.doListenerOnSucc(userInfo);
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
			onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "");
		}
	}

	@Override
	public void onFail(int errCode, String errMsg) {
		activity.handleLoginFail(errCode, errMsg, false);
	}

}
