/*
 * HTTP callback that passes a successful response to the activity's parseEditResponse and reports
 * any failure as onEditFinished(false, null); the error and message are not passed on.
 */
package com.evrovan.haha.sogouhaha;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class NicknameSaveCallback extends RequestCallBack<String> {
    final UserInfoEditActivity activity;

    NicknameSaveCallback(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.parseEditResponse(responseInfo);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.onEditFinished(false, null);
    }
}
