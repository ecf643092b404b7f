/*
 * Answers each incoming message by reading the stored user info and replying through the sender's
 * replyTo Messenger. The reply carries the encrypted info under "userinfo" with what set to 1, or
 * is an empty message with what 0 when nothing is stored.
 */
package com.evrovan.passportsdk.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evrovan.passportsdk.codec.EncryptTool;
import com.evrovan.passportsdk.util.PreferenceUtil;

class UserInfoHandler extends Handler {
	
	final PassportService service;
	
	UserInfoHandler(PassportService s) {
		service = s;
	}
	
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String userinfo =  PreferenceUtil.getUserinfo(service.serviceContext );
        Message message = Message.obtain();
        if(!TextUtils.isEmpty(userinfo)){
            Bundle b = new Bundle();
    		b.putString("userinfo", EncryptTool.encrypt(userinfo));
    		message.setData(b);
    		message.what = 1;
        }
		try {
			// A RemoteException, such as one raised when the client process has died, is printed
			// and the reply is dropped.
			msg.replyTo.send(message);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
    
}
