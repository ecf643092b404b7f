/*
 * Obtains a Xiaomi OAuth authorisation code off the main thread and, when that succeeds, requests
 * the access token. doInBackground builds the request from the manager's appId, redirectUrl and
 * activity, waits for the outcome, stores the code in manager.authCode and returns true. Every
 * failure path reports through manager.onFail and returns false. onPostExecute calls
 * manager.getAccessToken only on true, so authCode is always set before that call.
 */
package com.evrovan.passportsdk;

import android.accounts.OperationCanceledException;
import android.os.AsyncTask;

import com.evrovan.passportsdk.util.Logger;
import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

class XiaomiAuthTask extends AsyncTask<Void, Void, Boolean> {
    final MILoginManager manager;

    XiaomiAuthTask(MILoginManager manager) {
        this.manager = manager;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        Logger.i("MILoginManager", "[AuthTask.doInBackground] [start get auth code from xiaomi service]");

        try {

            // appId must be a decimal string. Otherwise Long.valueOf throws NumberFormatException,
            // which lands in the final catch as ERR_CODE_LOGIN_SENT_FAILED.
            com.xiaomi.account.openauth.f oauthstr = new XiaomiOAuthorize()
                    .a(Long.valueOf(manager.appId))
                    .a(manager.redirectUrl)
                    .a(new int[]{1, 3})
                    .a(true)
                    .a(manager.activity)
                    .a(30, TimeUnit.SECONDS);

            // A false d() is the success branch: the value of a() becomes manager.authCode.
            // Otherwise b() and c() are passed to onFail as the code and message.
            if (!oauthstr.d()) {

                manager.authCode = oauthstr.a();
                return true;

            } else {

                int errCode = oauthstr.b();
                String errMsg = oauthstr.c();
                manager.onFail(errCode, errMsg);

            }

        } catch (OperationCanceledException e) {

            e.printStackTrace();
            // Each catch maps its exception type to a fixed failure code. The general Exception
            // catch comes last so that the specific types keep their own codes.
            manager.onFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, "用户取消登录");

        } catch (IOException e) {

            e.printStackTrace();
            manager.onFail(-13, "读写异常");

        } catch (XMAuthericationException e) {

            e.printStackTrace();
            manager.onFail(PassportConstant.ERR_CODE_AUTH_DENIED, "小米用户验证失败");

        } catch (Exception e) {

            e.printStackTrace();
            manager.onFail(PassportConstant.ERR_CODE_LOGIN_SENT_FAILED, "异常情况，登录失败");
        }

        Logger.d("MILoginManager", "[AuthTask.doInBackground] [get oauth code end]");

        // Reached from the error branch and from every catch, so onPostExecute skips the token
        // request.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {

        // AsyncTask runs this on the main thread, so getAccessToken is started from there.
        if (success) {
            manager.getAccessToken();
        }
    }
}
