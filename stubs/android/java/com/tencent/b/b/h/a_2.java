/*
 * Stand-in for the WeChat SDK's API. WeChat counts as installed when the package com.tencent.mm
 * is. A request is answered as the WeChat app answers: by starting the app's
 * <package>.wxapi.WXEntryActivity with the response in its extras. An auth request gets a code
 * made from the app id with the request's state; a share succeeds when it carries a title, a url
 * and a thumbnail. Setting answer to -2 (cancel) or -3 (failure) makes the next answers that.
 */
package com.tencent.b.b.h;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.b.b.f.f;
import com.tencent.b.b.f.g;

public class a_2 {

    public static int answer = 0;

    private final Context context;
    private String appId;

    a_2(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    /**
     * Registers the app id.
     */
    public boolean a(String appId) {
        this.appId = appId;
        return true;
    }

    /**
     * Whether WeChat is installed.
     */
    public boolean a() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sends a request to WeChat.
     */
    public boolean a(com.tencent.b.b.f.a req) {
        if (!a()) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int errCode = answer;
        if (req instanceof f) {
            f auth = (f) req;
            String code = Integer.toHexString((appId + "/" + auth.c).hashCode());
            intent.putExtra("_wxapi_command_type", 1);
            intent.putExtra("_wxapi_sendauth_resp_url", "wx" + appId + "://oauth?code=" + code + "&state=" + auth.d);
        } else {
            g share = (g) req;
            intent.putExtra("_wxapi_command_type", 2);
            intent.putExtra("_wxapi_baseresp_transaction", share.transaction);
            // The WeChat SDK's sendReq returns false for a request that fails its own argument
            // check; this stub returns true and answers -3 instead.
            if (errCode == 0 && (share.title == null || share.webpageUrl == null || share.thumbData == null)) {
                errCode = -3;
                intent.putExtra("_wxapi_baseresp_errstr", "message incomplete");
            }
        }
        intent.putExtra("_wxapi_baseresp_errcode", errCode);
        context.startActivity(intent);
        return true;
    }
}
