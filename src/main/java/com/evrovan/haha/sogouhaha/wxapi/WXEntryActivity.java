/*
 * Receives WeChat's reply in the intent extras and, by command type, hands the error code to the
 * login manager or the share manager, then closes at once.
 */
package com.evrovan.haha.sogouhaha.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.evrovan.passportsdk.WeiXinLoginManager;
import com.evrovan.passportsdk.share.manager.WeChatShareManager;

/**
 * The screen WeChat answers: an auth answer goes to the WeChat login, a share answer to the
 * WeChat share.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing error code reads as 0.
            int errCode = extras.getInt("_wxapi_baseresp_errcode");
            // A reply of any other type, or one whose manager is not set, is dropped.
            if (extras.getInt("_wxapi_command_type") == 1 && WeiXinLoginManager.sLoginManager != null) {
                WeiXinLoginManager.sLoginManager.callback(errCode, extras);
            } else if (extras.getInt("_wxapi_command_type") == 2 && WeChatShareManager.getInstance() != null) {
                WeChatShareManager.getInstance().onResp(errCode, extras.getString("_wxapi_baseresp_errstr"));
            }
        }
        // Runs with or without extras, so the screen never stays open.
        finish();
    }
}
