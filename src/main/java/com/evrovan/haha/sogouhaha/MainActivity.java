/*
 * Runs the main screen, a web view driven by a bottom tab bar, with a user-center fragment placed
 * in a content frame for the tab whose badge is 2. Tab picks, back presses, notification intents
 * and login changes decide whether that fragment is shown, which URL the web view loads, and
 * whether the page reloads. Listener classes in the package read and write the package-visible
 * fields such as overlayShown and handler. The handler also carries delayed update-check and
 * overlay-hide tasks until onDestroy clears it.
 */
package com.evrovan.haha.sogouhaha;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evrovan.haha.sogouhaha.stats.Analytics;
import com.evrovan.haha.sogouhaha.util.AppPrefs;
import com.evrovan.haha.sogouhaha.util.DeviceUtils;
import com.evrovan.haha.sogouhaha.util.NetworkUtil;
import com.evrovan.haha.sogouhaha.login.LoginManager;
import com.evrovan.haha.sogouhaha.webview.HahaWebView;
import com.evrovan.haha.sogouhaha.webview.PageJsBridge;
import com.evrovan.haha.sogouhaha.widgets.NavTab;
import com.evrovan.haha.sogouhaha.widgets.NavTabBar;
import com.evrovan.haha.sogouhaha.widgets.TabSelectListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements TabSelectListener {
    HahaWebView webView;
    ProgressBar progressBar;

    NavTabBar navTabBar;
    View hideableView;
    LinearLayout overlayLayout;
    /**
     * WebViewFullscreenListener sets this true when a page starts, and it is cleared here on tab
     * and back navigation. The overlay is hidden only while it is false.
     */
    boolean overlayShown = false;
    private LinearLayout clickableLayout;
    private boolean myFragmentShown = false;


    /**
     * Main-looper handler shared by the delayed update check and the overlay-hide task; onDestroy
     * removes anything still queued on it.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Default start page. onCreate may replace it with a notification URL before initViews loads
     * it.
     */
    private String homeUrl = "http://m.funsite.example";
    /**
     * Login state last seen by onResume. It starts false, so a first resume while logged in counts
     * as a change.
     */
    private boolean loggedIn;

    @Override
    protected String getPageName() {
        return "home";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only intents whose from is notification and whose url is non-empty are handled. The user
        // center is removed and the tab selection cleared so the loaded page is neither covered
        // nor shown as a tab.
        String from = intent.getStringExtra("from");
        if (TextUtils.isEmpty(from) || !from.equals("notification")) {
            return;
        }
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }

        hideMyFragment();
        navTabBar.clearSelection();
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Analytics.trackPingback("home", "enterPage");

        // This must run before initViews, which loads homeUrl into the web view.
        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from) && from.equals("notification")) {
            String url = getIntent().getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                homeUrl = url;
            }
        }

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        mPushAgent.onAppStart();

        MobclickAgent.a(true);

        initViews();

        // The automatic update check runs only when the preference allows it and the device is on
        // Wi-Fi.
        if (AppPrefs.getInstance().isAutoCheckUpdateOnWifi()
                && NetworkUtil.isWifiConnected(this)) {
            scheduleUpdateCheck();
        }
    }

    private void initViews() {
        navTabBar = (NavTabBar) findViewById(R.id.nav_bar);
        navTabBar.setTabs(createTabs());
        navTabBar.setOnTabSelectListener(this);

        webView = (HahaWebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        hideableView = findViewById(R.id.shadow_bottom);
        overlayLayout = (LinearLayout) findViewById(R.id.overlay_layout);
        clickableLayout = (LinearLayout) findViewById(R.id.clickable_layout);
        clickableLayout.setOnClickListener(new RetryClickListener(this));

        PageJsBridge bridge = new PageJsBridge();
        bridge.setListener(new MainWebBridge(this));

        // Pages call into the bridge under the name HahaJsBridge, and its events go to
        // MainWebBridge.
        webView.addJavascriptInterface(bridge, "HahaJsBridge");
        webView.setNavigationListener(new WebViewFullscreenListener(this));
        webView.setOnWebLoadProgressListener(new WebProgressListener(this));

        webView.loadUrl(homeUrl);
    }


    /**
     * onTabSelected branches on the badge value. 1 marks a web tab that loads its URL, and 2 marks
     * the user-center tab, which has no URL.
     */
    private List<NavTab> createTabs() {
        List<NavTab> tabList = new ArrayList<>();

        NavTab hotTab = new NavTab();
        hotTab.setName("hot");
        hotTab.setUrl("http://m.funsite.example/hot/");
        hotTab.setBadge(1);
        hotTab.setTitle(getString(R.string.hot_tab_name));
        hotTab.setIcon(R.drawable.tab_item_hot_selector);
        tabList.add(hotTab);

        NavTab videoTab = new NavTab();
        videoTab.setName("video");
        videoTab.setUrl("http://m.funsite.example/video/");
        videoTab.setBadge(1);
        videoTab.setTitle(getString(R.string.video_tab_name));
        videoTab.setIcon(R.drawable.tab_item_video_selector);
        tabList.add(videoTab);

        NavTab tagTab = new NavTab();
        tagTab.setName("tag");
        tagTab.setUrl("http://m.funsite.example/xiaodian/");
        tagTab.setBadge(1);
        tagTab.setTitle(getString(R.string.tag_tab_name));
        tagTab.setIcon(R.drawable.tab_item_tag_selector);
        tabList.add(tagTab);

        NavTab msgTab = new NavTab();
        msgTab.setName("msg");
        msgTab.setUrl("http://m.funsite.example/message/");
        msgTab.setBadge(1);
        msgTab.setTitle(getString(R.string.msg_tab_name));
        msgTab.setIcon(R.drawable.tab_item_msg_selector);
        tabList.add(msgTab);

        NavTab myTab = new NavTab();
        myTab.setName("my");
        myTab.setBadge(2);
        myTab.setTitle(getString(R.string.my_tab_name));
        myTab.setIcon(R.drawable.tab_item_my_selector);
        tabList.add(myTab);

        return tabList;
    }

    /**
     * Show the user center page
     */
    private void showMyFragment() {
        myFragmentShown = true;
        FragmentManager fragmentManager = getSupportFragmentManager();

        // The fragment is added only if the content frame holds none, so selecting the tab twice
        // does not stack copies and the enterPage event is sent once per add.
        UserCenterFragment ucf = (UserCenterFragment) fragmentManager.findFragmentById(R.id.content_frame);
        if (ucf == null) {
            ucf = new UserCenterFragment();
            ucf.setProfileListener(new MyFragmentCloseListener(this));
            fragmentManager.beginTransaction().add(R.id.content_frame, ucf).commit();
            Analytics.trackPingback("my", "enterPage");
        }
    }

    /**
     * Clears the flag and removes whatever fragment sits in the content frame. When nothing is
     * shown it only clears the flag.
     */
    final void hideMyFragment() {
        myFragmentShown = false;
        FragmentManager fragmentManager = getSupportFragmentManager();

        UserCenterFragment ucf = (UserCenterFragment) fragmentManager.findFragmentById(R.id.content_frame);
        if (ucf != null) {
            fragmentManager.beginTransaction().remove(ucf).commit();
        }
    }

    public void scheduleUpdateCheck() {
        // Runs UpdateCheckTask 500 ms later on the main thread. The task is dropped if the
        // activity is destroyed first.
        handler.postDelayed(new UpdateCheckTask(this), 500);
    }

    @Override
    public void onTabSelected(NavTab tab) {
        if (tab == null) {
            return;
        }
        if (tab.getBadge() == 1) {
            String url = tab.getUrl();
            if (!TextUtils.isEmpty(url)) {
                hideMyFragment();
                overlayShown = false;
                webView.loadUrl(url);
            }
        } else if (tab.getBadge() == 2) {
            showMyFragment();
        }

        // Analytics are sent for any non-null tab that has a name, whatever its badge.
        String name = tab.getName();
        if (!TextUtils.isEmpty(name)) {
            Analytics.trackPingback("home", "tabClick", "tabName", name);
            Analytics.trackEvent(this, "home", "tabClick", "tabName", name);
        }

    }


    @Override
    public void onBackPressed() {
        // Back first closes the user center, then walks back through web history, and asks to exit
        // only at the start of that history.
        if (myFragmentShown) {
            navTabBar.clearSelection();
            hideMyFragment();
            return;
        }

        if (webView.canGoBack()) {
            overlayShown = false;
            navTabBar.clearSelection();
            webView.goBack();

        } else {
            ExitConfirmDialog dialog = new ExitConfirmDialog(this);
            dialog.setListener(new ExitDialogCallback(this));
            // The dialog width is the display width minus the DeviceUtils.dpToPx result for 60, so
            // the dialog is narrower than the screen.
            dialog.showWithWidth(
                    getWindowManager().getDefaultDisplay().getWidth()
                    - DeviceUtils.dpToPx(this, 60.0F));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Acts only on a change in login state. A new login reloads the page unless the user
        // center is showing, and a logout just records the new state.
        if (loggedIn != LoginManager.getInstance().isLoggedIn()) {
            loggedIn = LoginManager.getInstance().isLoggedIn();

            if (loggedIn && !myFragmentShown) {
                webView.reload();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending UpdateCheckTask and OverlayHideTask runs so they never touch a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
    }


}
