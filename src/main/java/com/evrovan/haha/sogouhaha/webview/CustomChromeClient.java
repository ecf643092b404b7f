/*
 * Handles a HahaWebView's chrome events. JavaScript alerts become a dialog that cannot be
 * cancelled. An HTML5 fullscreen view replaces the web view inside the web view's parent. Progress
 * and title events reinject the JavaScript interface script. onShowCustomView hides the web view,
 * adds the supplied FrameLayout to the parent and hooks a focused VideoView so that finishing
 * playback leaves fullscreen; onHideCustomView reverses those steps. The fullscreen flag,
 * container and callback are shared by these two methods and by HahaWebView.goBack. Prompts go to
 * HahaWebView.handlePrompt, which runs the native calls encoded by the injected script.
 */
package com.evrovan.haha.sogouhaha.webview;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

class CustomChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * Taken from the web view on the first fullscreen entry and kept; fullscreen containers are
     * added to it and removed from it.
     */
    private ViewGroup contentParent;
    private boolean fullscreen;
    private FrameLayout customViewContainer;
    private CustomViewCallback customViewCallback;
    private View loadingView;

    final HahaWebView webView;

    CustomChromeClient(HahaWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext())
                .setTitle("提示").setMessage(message)
                .setPositiveButton("确定", new DialogClickListener(this, result));
        // Without cancel the dialog can close only through its button, which confirms the JsResult
        // so the page's alert() call returns.
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        HahaWebView.log("onShowCustomView -> view type:" + view.getClass().getCanonicalName());
        // Only FrameLayout views are handled; any other view is ignored and the web view stays
        // visible.
        if (view instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) view;
            final View focusedChild = frameLayout.getFocusedChild();
            fullscreen = true;
            customViewContainer = frameLayout;
            customViewCallback = callback;
            // The parent is read once and reused on later entries.
            if (contentParent == null) {
                contentParent = (ViewGroup) webView.getParent();
            }

            webView.setVisibility(View.INVISIBLE);
            contentParent.addView(customViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            customViewContainer.setVisibility(View.VISIBLE);

            // The focused child is read before the container is attached; if it is a VideoView,
            // this class receives its prepared, completion and error events.
            if (focusedChild instanceof VideoView) {
                VideoView videoView = (VideoView) focusedChild;
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            }

            if (webView.navigationListener != null) {
                webView.navigationListener.onEnterFullscreen();
            }
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Hides the loading view from getVideoLoadingProgressView once the video is ready to play.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The end of playback leaves fullscreen as if the user had closed it.
        onHideCustomView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled here, so the player's default error handling
        // applies.
        return false;
    }

    @Override
    public void onHideCustomView() {
        HahaWebView.log("onHideCustomView->isVideoFullScreen:" + fullscreen);
        // The guard makes repeated calls, e.g. goBack followed by onCompletion, do nothing after
        // the first one.
        if (fullscreen && customViewContainer != null) {
            customViewContainer.setVisibility(View.INVISIBLE);
            if (contentParent != null) {
                contentParent.removeView(customViewContainer);
            }
            customViewContainer = null;
            webView.setVisibility(View.VISIBLE);

            notifyCustomViewHidden();

            fullscreen = false;

            if (webView.navigationListener != null) {
                webView.navigationListener.onExitFullscreen();
            }
        }
    }

    // Chromium's own callbacks are not notified here.
    private void notifyCustomViewHidden() {
        // The stored callback is cleared only after it is notified, so a skipped callback stays
        // until the next onShowCustomView replaces it.
        if (customViewCallback != null && !customViewCallback.getClass().getName().contains(".chromium.")) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The view is inflated once and cached, and onPrepared hides it again.
        if (loadingView == null) {
            LayoutInflater inflater = LayoutInflater.from(webView.getContext());
            // layout resource of the video loading view
            loadingView = inflater.inflate(2130968649, null);
        }
        return loadingView;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Each progress step reinjects the interface script, so pages loaded after registration
        // still get their window objects.
        webView.reinjectInterfaces(view);
        if (webView.progressListener != null) {
            webView.progressListener.onProgressChanged(view, newProgress);
        }
        HahaWebView.log("progress change: " + newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Prompts that handlePrompt does not consume, or that come from a view other than a
        // HahaWebView, fall back to the default prompt handling.
        if (!(view instanceof HahaWebView) || !webView.handlePrompt(view, url, message, defaultValue, result)) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        return true;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        // The arrival of a title is a second point where the interface script is reinjected.
        webView.reinjectInterfaces(view);
    }
}
