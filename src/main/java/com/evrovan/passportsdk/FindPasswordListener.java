/*
 * Wraps the caller's listener for a password-recovery request. Failures pass straight through. A
 * success first records an sg_passport_password event through SogouPlus, carrying the user name,
 * then forwards the result unchanged.
 */
package com.evrovan.passportsdk;

import android.content.Context;

import com.evrovan.plus.SogouPlus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class FindPasswordListener implements IResponseUIListener {
    final FindPasswordManager manager;
    final String userName;
    final Context context;
    final IResponseUIListener listener;

    FindPasswordListener(FindPasswordManager manager, String userName, Context context, IResponseUIListener listener) {
        this.manager = manager;
        this.userName = userName;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        // Unlike the login listeners, listener is not null-checked here, so the caller must always
        // supply one.
        listener.onFail(errCode, errMsg);
    }

    @Override
    public void onSuccess(JSONObject result) {

        Map<String, String> maps = new HashMap<>();
        maps.put("userName", userName);
        SogouPlus.onEvent(context, "sg_passport_password", maps);

        listener.onSuccess(result);
    }
}
