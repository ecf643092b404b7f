/*
 * Screen helpers: dp to pixel conversion, toggling the window's fullscreen flag, and the shared
 * web view settings.
 */
package com.evrovan.haha.sogouhaha.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class DeviceUtils {

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel, e.g. 10dp at density 2.75 is 27.5 and becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void setFullscreen(Activity activity, boolean fullscreen) {
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The settings the app's pages need: scripts, storage, and the app named in the user agent.
     */
    public static void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Appends the app token and the installed version code to the current user agent. Each
        // call appends again, so a view set up twice carries the suffix twice.
        settings.setUserAgentString(settings.getUserAgentString() + " SogouHaha/"
                + AppUtils.getVersionCode(webView.getContext()));
    }
}
