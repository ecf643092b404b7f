/*
 * When run, reports a stored failure code and message to the listener held on the MILoginManager,
 * logging them first. The listener is read at run time, and if it is null then, nothing happens.
 */
package com.evrovan.passportsdk;

import com.evrovan.passportsdk.util.Logger;

class MiLoginFailRunnable implements Runnable {
    final MILoginManager manager;
    final int code;
    final String message;

    MiLoginFailRunnable(MILoginManager manager, int code, String message) {
        this.manager = manager;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        if (manager.listener != null) {
            Logger.i("MILoginManager", "[onFail] [login xiao mi] errCode=" + code + ", errMsg=" + message);
            manager.listener.onFail(code, message);
        }
    }
}
