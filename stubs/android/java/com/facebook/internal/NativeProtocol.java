/*
 * Stand-in for the Facebook SDK's check of the Facebook app: there is none here.
 */
package com.facebook.internal;

import android.content.Context;
import android.content.Intent;

public class NativeProtocol {

    public static final int PROTOCOL_VERSION_20121101 = 20121101;
    public static final int NO_PROTOCOL_AVAILABLE = -1;

    public static int getLatestAvailableProtocolVersionForService(int minimumVersion) {
        return NO_PROTOCOL_AVAILABLE;
    }

    public static Intent createPlatformServiceIntent(Context context) {
        return null;
    }
}
