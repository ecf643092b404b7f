/*
 * Handles page requests from the HTML screen's web view by opening the login, details, image or
 * share screen. Title updates sent by the page are ignored.
 */
package com.evrovan.haha.sogouhaha;

import android.content.Intent;

import com.evrovan.haha.sogouhaha.login.LoginManager;
import com.evrovan.haha.sogouhaha.view.ShareDialog;
import com.evrovan.haha.sogouhaha.model.ShareContent;
import com.evrovan.haha.sogouhaha.webview.JsCallback;

class HahaHtmlJsBridge implements JsCallback {
    final HahaHtmlActivity activity;

    HahaHtmlJsBridge(HahaHtmlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateTitle(String title) {
    }

    @Override
    public void requestLogin(int type) {
        LoginManager manager = LoginManager.getInstance();
        // Acts as a toggle: logged in means log out and reload so the page shows the logged-out
        // state; logged out opens the login screen with the requested type.
        if (manager.isLoggedIn()) {
            manager.logout();
            activity.webView.reload();
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("login_type", type);
            activity.startActivity(intent);
        }
    }

    @Override
    public void openDetails(String url) {
        // Opens the link in a new DetailsActivity, not in this screen.
        Intent intent = new Intent(activity, DetailsActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void showShareDialog(String title, String summary, String url) {
        new ShareDialog(activity, new ShareContent(title, summary, url)).show();
    }

    @Override
    public void openImage(String url) {
        Intent intent = new Intent(activity, ImageActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
