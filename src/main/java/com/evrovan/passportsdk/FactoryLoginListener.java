package com.evrovan.passportsdk;

import android.text.TextUtils;

import com.evrovan.passportsdk.prefs.UploadConfigPrefs;

import org.json.JSONObject;

/**
 * Receives the downloaded SDK config, applies it, and stamps the time it was fetched. Failures and
 * empty configs are ignored.
 */
class FactoryLoginListener implements IResponseUIListener {
    final LoginManagerFactory factory;

    FactoryLoginListener(LoginManagerFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onFail(int errCode, String errMsg) {

    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result == null || TextUtils.isEmpty(result.toString())) {
            onFail(0, "");
            return;
        }

        factory.applyConfig(factory.appContext, result);
        // The fetch time is stored as a decimal string of epoch milliseconds.
        UploadConfigPrefs.getInstance(factory.appContext).setConfigTime(System.currentTimeMillis() + "");
        PassportInternalConstant.refConfigUrl(factory.appContext);
    }
}
