/*
 * Carries out requests from the MainActivity web page through the JsCallback methods: hiding or
 * renaming the navTabBar, toggling login state, opening detail and image screens, and showing a
 * share dialog. Every method works on the shared MainActivity, and the detail and image screens
 * receive their target through a "url" extra.
 */
package com.evrovan.haha.sogouhaha;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evrovan.haha.sogouhaha.model.ShareContent;
import com.evrovan.haha.sogouhaha.login.LoginManager;
import com.evrovan.haha.sogouhaha.view.ShareDialog;
import com.evrovan.haha.sogouhaha.webview.JsCallback;

class MainWebBridge implements JsCallback {

    final MainActivity activity;

    MainWebBridge(MainActivity activity)
    {
        super();
        this.activity=activity;
    }

    @Override
    public void updateTitle(String title) {
        // Only the text "none", in any letter case, hides and clears the bar; null or empty titles
        // take the else branch and are passed to setTitle.
        if (!TextUtils.isEmpty(title) && title.equalsIgnoreCase("none")) {
            activity.navTabBar.clear();
            activity.navTabBar.setVisibility(View.GONE);
        } else {
            activity.navTabBar.setVisibility(View.VISIBLE);
            activity.navTabBar.setTitle(title);
        }
    }

    @Override
    public void requestLogin(int type) {
        LoginManager loginManager = LoginManager.getInstance();
        // Acts as a toggle: a logged-in user is logged out and the page is reloaded; otherwise
        // LoginActivity starts with the requested type as "login_type".
        if (loginManager.isLoggedIn()) {
            loginManager.logout();
            activity.webView.reload();
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("login_type", type);
            activity.startActivity(intent);
        }

    }

    @Override
    public void openDetails(String url) {
        Intent intent = new Intent(activity, DetailsActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void showShareDialog(String title, String desc, String link) {
        ShareContent shareContent = new ShareContent(title, desc, link);
        ShareDialog shareDialog = new ShareDialog(activity, shareContent);
        shareDialog.show();
    }

    @Override
    public void openImage(String url) {
        Intent intent = new Intent(activity, ImageActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

}
