/*
 * Stand-in for the WeChat SDK's API factory.
 */
package com.tencent.b.b.h;

import android.content.Context;

public class e {

    public static a_2 a(Context context, String appId, boolean checkSignature) {
        // checkSignature is ignored here; in the WeChat SDK true makes the API verify the WeChat
        // app's signature.
        return new a_2(context, appId);
    }
}
