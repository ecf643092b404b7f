/*
 * Object exposed to page JavaScript, with the same split as JsBridge. Getters answer directly.
 * Action methods post a Runnable to a main-looper Handler, which then calls the JsCallback
 * listener if one is set. The listener is read only when each Runnable runs, so an action is
 * dropped if setListener has cleared it by then.
 */
package com.evrovan.haha.sogouhaha.webview;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.evrovan.haha.sogouhaha.HahaApplication;
import com.evrovan.haha.sogouhaha.util.AppUtils;

public class PageJsBridge {
    JsCallback listener;

    /**
     * Bound to the main looper so every listener callback runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void setListener(JsCallback listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public boolean isNativeClient() {
        return true;
    }

    @JavascriptInterface
    public String getSsuv() {
        return HahaApplication.getAppConfig().ssuv;
    }

    @JavascriptInterface
    public void showButtons(final String action) {
        // The action text reaches the listener as the argument to updateTitle.
        handler.post(new ShowButtonsRunnable(this, action));
    }

    @JavascriptInterface
    public int getAndroidApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    @JavascriptInterface
    public void login(int type) {
        handler.post(new ButtonLoginRunnable(this, type));
    }

    @JavascriptInterface
    public void showJokeDetail(final String jokeId) {
        handler.post(new ButtonJokeDetailRunnable(this, jokeId));
    }

    @JavascriptInterface
    public void share(final String title, final String desc, final String image) {
        handler.post(new ButtonShareRunnable(this, title, desc, image));
    }

    @JavascriptInterface
    public void showImage(final String imageUrl) {
        handler.post(new ButtonImageRunnable(this, imageUrl));
    }

    @JavascriptInterface
    public int getVersionCode() {
        return AppUtils.getVersionCode(HahaApplication.getInstance());
    }
}
