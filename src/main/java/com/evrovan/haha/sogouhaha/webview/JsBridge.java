/*
 * Object exposed to page JavaScript. Its getters answer at once on whichever thread calls them.
 * Its action methods wrap their arguments in a Runnable and post it to a main-looper Handler,
 * where it calls the JokeBridgeListener if one is set. The runnables read the listener field only
 * when they run, so setListener can replace or clear it between a call and its execution, and with
 * no listener the action is dropped.
 */
package com.evrovan.haha.sogouhaha.webview;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.evrovan.haha.sogouhaha.HahaApplication;
import com.evrovan.haha.sogouhaha.util.AppUtils;

public class JsBridge {
    JokeBridgeListener listener;

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whatever thread the
     * JavaScript call came from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void setListener(JokeBridgeListener listener) {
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
    public int getAndroidApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    @JavascriptInterface
    public void login(int type) {
        handler.post(new JokeLoginRunnable(this, type));
    }

    @JavascriptInterface
    public void showJokeDetail(String jokeId) {
        handler.post(new JokeDetailRunnable(this, jokeId));
    }

    @JavascriptInterface
    public void killJokeDetail() {
        handler.post(new KillJokeDetailRunnable(this));
    }

    @JavascriptInterface
    public int getVersionCode() {
        return AppUtils.getVersionCode(HahaApplication.getInstance());
    }

    @JavascriptInterface
    public void share(final String title, final String desc, final String image) {
        handler.post(new JokeShareRunnable(this, title, desc, image));
    }

    @JavascriptInterface
    public void showImage(final String imageUrl) {
        handler.post(new JokeImageRunnable(this, imageUrl));
    }
}
