/*
 * Shows a short toast with the authing string when run, using the LoginActivity as its context.
 */
package com.evrovan.haha.sogouhaha;

import android.widget.Toast;

class LoginToastRunnable implements Runnable{

    final LoginActivity activity;

    LoginToastRunnable(LoginActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.authing, Toast.LENGTH_SHORT).show();
    }


}
