/*
 * HTTP callback for the user info request that hands the body to parseUserInfo while the fragment
 * is still attached.
 */
package com.evrovan.haha.sogouhaha;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class UserInfoCallback extends RequestCallBack<String> {
    final UserCenterFragment fragment;

    UserInfoCallback(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // parseUserInfo loads resources and updates views, which needs an attached fragment, so a
        // late reply after detaching is dropped.
        if (responseInfo != null && !fragment.isDetached()
                && fragment.getActivity() != null) {
            fragment.parseUserInfo(responseInfo.result);
        }
    }

    /**
     * Failures leave the cached nickname and avatar in place.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
    }
}
