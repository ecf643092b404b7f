/*
 * Registers LoginAuthListener with the passport delegate and posts a toast runnable. It then
 * starts either the QQ login directly or the passport's own login screen, whose name is written
 * out in full because it shares this class's simple name. Results with request code 5000 go back
 * to the passport with a fresh listener.
 */
package com.evrovan.haha.sogouhaha;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evrovan.passportsdk.LoginDelegate;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.entity.UserEntity;

/**
 * Hands the login to the passport: its account screen, or at once the QQ login for login_type 1.
 * Closes when LoginAuthListener has stored the user, or when the login returned without one.
 */
public class LoginActivity extends BaseActivity {

    Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected String getPageName() {
        return "login";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        UserEntity userEntity = LoginManagerFactory.userEntity;
        // Reads the client id and secret that HahaApplication stored on LoginManagerFactory, so
        // the application must have started first.
        LoginDelegate delegate = LoginDelegate.getInstance(this, userEntity.getClientId(), userEntity.getClientSecret());
        delegate.setListener(this, new LoginAuthListener(this));
        // Posted, so the toast runs after onCreate returns rather than inside it.
        handler.post(new LoginToastRunnable(this));
        if (getIntent().getIntExtra("login_type", 0) == 1) {
            LoginManagerFactory.getInstance(this).createLoginManager(LoginManagerFactory.ProviderType.QQ)
                    .login(this, null, new LoginAuthListener(this), false);
        } else {
            com.evrovan.passportsdk.activity.LoginActivity.start(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5000) {
            LoginManagerFactory.onActivityResultData(requestCode, resultCode, data, new LoginAuthListener(this));
        }
    }
}
