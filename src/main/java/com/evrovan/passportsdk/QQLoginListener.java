/*
 * Receives the Tencent SDK's result of a QQ authorisation and turns it into a passport login. Each
 * callback first closes the assist activity unless noAssistActivity is set. On completion the QQ
 * payload is copied, and the openid, access token and expiry are pulled out of it. The copy,
 * stripped of those three keys, is handed together with their values and the caller's listener to
 * QQLoginManager.loginSogouPassport. Cancel and error are reported to the listener as failures.
 */
package com.evrovan.passportsdk;

import android.text.TextUtils;

import com.evrovan.passportsdk.activity.QQAssistActivity;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.plus.SogouPlus;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QQLoginListener implements IUiListener {
    final QQLoginManager manager;
    /**
     * When false, each of the three callbacks calls QQAssistActivity.finishAssist before doing
     * anything else.
     */
    final boolean noAssistActivity;
    final IResponseUIListener listener;
    /**
     * Not read here except to be passed unchanged to loginSogouPassport.
     */
    final boolean loginFlag;

    QQLoginListener(QQLoginManager manager, boolean noAssistActivity, IResponseUIListener listener, boolean loginFlag) {
        this.manager = manager;
        this.noAssistActivity = noAssistActivity;
        this.listener = listener;
        this.loginFlag = loginFlag;
    }

    @Override
    public void onCancel() {
        if (!noAssistActivity) {
            QQAssistActivity.finishAssist();
        }
        Logger.i("QQLoginManager", "[getQQListener.onCancel] [login cancel]");
        if (listener != null) {
            listener.onFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, "操作被取消");
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (!noAssistActivity) {
            QQAssistActivity.finishAssist();
        }
        Logger.e("QQLoginManager", "[getQQListener.onError] errorCode=" + uiError.errorCode + ", errMsg=" + uiError.errorMessage);
        if (listener != null) {
            listener.onFail(uiError.errorCode, uiError.errorMessage);
        }
    }

    @Override
    public void onComplete(Object values) {
        if (!noAssistActivity) {
            QQAssistActivity.finishAssist();
        }

        // With no listener the result is only logged: nothing is saved and no passport login
        // starts.
        if (listener == null) {

            Logger.i("QQLoginManager", "[getQQListener.onComplete] listener is null");

        } else {

            try {

                if (values != null) {

                    // Assumes the SDK delivers a JSONObject. Any other type throws
                    // ClassCastException, which the general catch reports as -11.
                    JSONObject objValue = (JSONObject) values;
                    Logger.i("QQLoginManager", "[getQQListener.onComplete]");

                    // Copied by reparsing so that the removals below leave objValue intact. For
                    // example, {openid, access_token, expires_in, nickname} reaches
                    // loginSogouPassport as just {nickname}.
                    JSONObject jsonObj = new JSONObject(objValue.toString());

                    String openid = null;
                    if (objValue.has("openid")) {
                        openid = objValue.getString("openid");
                        // The openid is saved to preferences as soon as it is read, even if the
                        // later login fails.
                        PreferenceUtil.setThirdPartOpenId(manager.context, openid);
                        jsonObj.remove("openid");
                    }
                    String accessToken = null;
                    if (objValue.has("access_token")) {
                        accessToken = objValue.getString("access_token");
                        jsonObj.remove("access_token");
                    }

                    String expiresIn = null;
                    if (objValue.has("expires_in")) {
                        expiresIn = objValue.getString("expires_in");
                        jsonObj.remove("expires_in");
                    }

                    // The token goes into the SDK instance only when all three values are
                    // non-empty and mTencent exists. The passport login below runs either way,
                    // possibly with null values.
                    if (!TextUtils.isEmpty(openid)
                            && !TextUtils.isEmpty(expiresIn)
                            && !TextUtils.isEmpty(accessToken)
                            && manager.mTencent != null) {
                        manager.mTencent.setAccessToken(accessToken, expiresIn);
                        manager.mTencent.setOpenId(openid);
                    }

                    // From here the outcome reaches the listener through loginSogouPassport, not
                    // through this class.
                    manager.loginSogouPassport(openid, accessToken, expiresIn, loginFlag, 
                            jsonObj, listener);

                } else {

                    Logger.i("QQLoginManager", "[getQQListener.onComplete] [qq info is null]");
                    listener.onFail(PassportConstant.ERR_CODE_QQ_INFO_NULL, "QQ返回信息为空");
                }

            } catch (JSONException e) {

                e.printStackTrace();
                SogouPlus.onException(e);
                // A JSONException from the getString calls or the reparse is reported as -8 with
                // the exception text. Any other exception falls to the next catch and is reported
                // as -11.
                listener.onFail(-8, e.toString());

            } catch (Exception e) {

                e.printStackTrace();
                SogouPlus.onException(e);
                listener.onFail(-11, e.toString());

            }
        }
    }
}
