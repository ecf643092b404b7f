/*
 * Connects MessengerUserInfoClient to a bound service. On connect it cancels the client's pending
 * message 1, stores a Messenger for the binder, then tells the client it is connected.
 */
package com.evrovan.passportsdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class MessengerConnection implements ServiceConnection {

    final MessengerUserInfoClient owner;

    MessengerConnection(MessengerUserInfoClient owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Removing what=1 first keeps a queued message of that kind from reaching the handler once
        // the connection exists.
        owner.handler.removeMessages(1);

        owner.messenger = new Messenger(service);
        owner.onConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
