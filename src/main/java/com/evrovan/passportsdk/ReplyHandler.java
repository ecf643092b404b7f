/*
 * Turns a reply message for MessengerUserInfoClient into a user info string. what=1 yields the
 * decrypted "userinfo" extra, and any other what yields null.
 */
package com.evrovan.passportsdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evrovan.passportsdk.codec.EncryptTool;

class ReplyHandler extends Handler {

    final MessengerUserInfoClient owner;

    ReplyHandler(MessengerUserInfoClient owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                String userinfo = null;
                Bundle data = msg.getData();
                // With no data bundle, userinfo stays null and onResult(null) is called, as for
                // unknown messages. decrypt only runs on a string read from the bundle.
                if (data != null) {
                    userinfo = data.getString("userinfo");
                    userinfo = EncryptTool.decrypt(userinfo);
                }
                owner.onResult(userinfo);
                return;
            }
            default:
                owner.onResult(null);
        }
    }
}
