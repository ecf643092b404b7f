/*
 * Shows the user's profile header and four menu entries and keeps them in step with LoginManager.
 * The view is inflated once. When the user is logged in, the cached nickname and avatar appear at
 * once, then a server request through UserInfoCallback feeds parseUserInfo, which refreshes the
 * views and writes the new values back to LoginManager. onResume and onActivityResult run that
 * request again when the login state changes or the edit screen returns result code 1. The
 * separate click listener classes call back into the package-visible avatarView, profileListener,
 * startLogin and parseUserInfo, and updateLoginState decides which views accept clicks.
 */
package com.evrovan.haha.sogouhaha;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evrovan.haha.sogouhaha.login.LoginManager;
import com.evrovan.haha.sogouhaha.stats.Analytics;
import com.evrovan.haha.sogouhaha.util.VolleyManager;
import com.evrovan.haha.sogouhaha.view.CircleImageView;
import com.evrovan.haha.sogouhaha.widgets.SettingItem;
import com.evrovan.haha.sogouhaha.widgets.SettingItemListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户个人信息的登录和注册功能
 */
public class UserCenterFragment extends Fragment implements SettingItemListener {
    private View rootView;
    private ImageView settingsButton;
    private ImageView loginBadge;// 标记用户是否已经登录的小标志
    private FrameLayout avatarContainer;
    /**
     * Package-visible so AvatarLoadListener can set the downloaded bitmap.
     */
    CircleImageView avatarView;
    private TextView nicknameText;
    /**
     * Set by the host through setProfileListener; it may be null, which
     * UserCenterCloseClickListener checks.
     */
    UserCenterListener profileListener;
    /**
     * Login state last acted on by onResume. It starts false and initViews leaves it unchanged, so
     * if the user is already logged in, the first onResume treats that as a change and requests
     * user info again.
     */
    private boolean loggedIn;

    private SettingItem settingItem;
    private SettingItem feedbackItem;
    private SettingItem collectItem;
    private SettingItem discloseItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires the views only once; later calls return the same view with its
        // listeners and loaded content.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_profile, container, false);
            initViews(rootView);
        }

        return rootView;
    }

    private void initViews(View rootView) {
        settingsButton = (ImageView) rootView.findViewById(R.id.btn_close);
        // A click forwards to profileListener.onClose.
        settingsButton.setOnClickListener(new UserCenterCloseClickListener(this));

        avatarContainer = (FrameLayout) rootView.findViewById(R.id.avatar_container);
        loginBadge = (ImageView) rootView.findViewById(R.id.login_badge);
        // Opens the edit screen; it is clickable only while logged in.
        avatarContainer.setOnClickListener(new UserCenterEditClickListener(this));

        nicknameText = (TextView) rootView.findViewById(R.id.user_nickname);
        // The nickname and the avatar below both lead to startLogin and are clickable only while
        // logged out.
        nicknameText.setOnClickListener(new UserCenterLoginClickListener(this));

        avatarView = (CircleImageView) rootView.findViewById(R.id.user_avatar);
        avatarView.setOnClickListener(new UserCenterAvatarClickListener(this));

        feedbackItem = (SettingItem) rootView.findViewById(R.id.action_feedback);
        // Every item reports to this fragment's onItemClicked, which tells them apart by view id.
        feedbackItem.setOnItemClickListener(this);
        settingItem = (SettingItem) rootView.findViewById(R.id.action_settings);
        settingItem.setOnItemClickListener(this);
        collectItem = (SettingItem) rootView.findViewById(R.id.action_collection);
        collectItem.setOnItemClickListener(this);
        discloseItem = (SettingItem) rootView.findViewById(R.id.action_disclose);
        discloseItem.setOnItemClickListener(this);

        // Shows what LoginManager has cached, so the header fills before the server answers; empty
        // values keep the layout defaults.
        if (LoginManager.getInstance().isLoggedIn()) {
            String nickName = LoginManager.getInstance().getNickname();
            String avatarImage = LoginManager.getInstance().getAvatarUrl();
            if (!TextUtils.isEmpty(nickName)) {
                nicknameText.setText(nickName);
            }
            if (!TextUtils.isEmpty(avatarImage)) {
                loadAvatar(avatarImage);
            }
            loginBadge.setVisibility(View.VISIBLE);
            loadUserInfo();
        }
        // Clickability is set for both states here, because the block above runs only when logged
        // in.
        updateLoginState(LoginManager.getInstance().isLoggedIn());
    }

    private void updateLoginState(boolean loggedIn) {
        // Exactly one route is clickable: logged in, the avatar container opens editing; logged
        // out, the avatar and nickname start login.
        if (loggedIn) {
            loginBadge.setVisibility(View.VISIBLE);
            avatarContainer.setClickable(true);
            avatarView.setClickable(false);
            nicknameText.setClickable(false);
        } else {
            loginBadge.setVisibility(View.GONE);
            avatarContainer.setClickable(false);
            avatarView.setClickable(true);
            nicknameText.setClickable(true);
        }
    }

    private void loadAvatar(String avatarUrl) {
        // The placeholder is shown first, so an old image is not left visible while the download
        // runs or if it fails.
        avatarView.setImageBitmap(BitmapFactory
                .decodeResource(getResources(), R.drawable.ic_user_avatar));
        // 通过ImageLoader指定最大的显示尺寸
        VolleyManager.getImageLoader().get(avatarUrl, new AvatarLoadListener(this), 2000, 2000);
    }

    public void setProfileListener(UserCenterListener profileListener) {
        this.profileListener = profileListener;
    }

    /**
     * 装载用户基本信息
     */
    private void loadUserInfo() {
        String uid = LoginManager.getInstance().getAppUid();
        String timestamp = LoginManager.getInstance().getAppTime();
        String token = LoginManager.getInstance().getAppToken();
        // All three credentials are required; if any is empty, no request is sent and the header
        // keeps its current values.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(timestamp)
                || TextUtils.isEmpty(token)) {
            return;
        }

        HttpUtils httpUtils = new HttpUtils("WebNavigation-Android");
        httpUtils.a(0L);
        RequestParams params = new RequestParams();
        params.a("appuid", uid);
        params.a("apptime", timestamp);
        params.a("apptoken", token);
        // GET with the three credentials; the reply arrives in UserInfoCallback, which calls
        // parseUserInfo.
        httpUtils.send(HttpRequest.HttpMethod.GET, "https://m.app.example/port/getUserInfo/", params,
                new UserInfoCallback(this));
    }

    /**
     * 解析用户基本信息JSON结果并显示于用户界面
     */
    final void parseUserInfo(String jsonString) {
        // An empty body changes nothing.
        if (TextUtils.isEmpty(jsonString)) return;
        String nickname = null;
        String avatarUrl = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // getString throws on a missing key. Because nick is read first, a reply without nick
            // leaves both values null, while a reply like {"nick":"abc"} without image_url still
            // updates the nickname.
            nickname = jsonObject.getString("nick");
            avatarUrl = jsonObject.getString("image_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only non-empty values are shown and cached in LoginManager, so a partial reply keeps the
        // other cached value.
        if (!TextUtils.isEmpty(nickname)) {
            nicknameText.setText(nickname);
            LoginManager.getInstance().setNickname(nickname);
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            loadAvatar(avatarUrl);
            LoginManager.getInstance().setAvatarUrl(avatarUrl);
        }
    }

    @Override
    public void onItemClicked(View view) {
        String itemName = null;
        // Unknown ids leave itemName null, so nothing opens and nothing is recorded.
        switch (view.getId()) {
            case R.id.action_feedback:
                itemName = "feedback";
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.action_disclose:
                itemName = "disclose";
                // Declared in this case and reused by the collection case below; each case assigns
                // it before use.
                Intent intent;
                intent = new Intent(getActivity(), HahaHtmlActivity.class);
                // The disclose and collection entries open the same HTML screen and differ only in
                // the from, url and title extras.
                intent.putExtra("from", "disclose");
                intent.putExtra("url", "http://m.app.example/user/submit/");
                intent.putExtra("title", getResources().getString(R.string.page_title_disclose));
                startActivity(intent);
                break;
            case R.id.action_collection:
                itemName = "collect";
                intent = new Intent(getActivity(), HahaHtmlActivity.class);
                intent.putExtra("from", "collect");
                intent.putExtra("url", "http://m.app.example/user/favorite/");
                intent.putExtra("title", getResources().getString(R.string.page_title_collect));
                startActivity(intent);
                break;
            case R.id.action_settings:
                itemName = "setting";
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
        // One analytics record for each recognised item.
        if (!TextUtils.isEmpty(itemName)) {
            Analytics.trackPingback("my", "itemClick", "itemName", itemName);
            Analytics.trackEvent(getActivity(), "my", "itemClick", "itemName", itemName);
        }
    }

    @Override
    public void onItemChecked(View view, boolean checked) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reacts only to a change since the last resume, for example after returning from the
        // login screen or after logging out elsewhere.
        if(loggedIn != LoginManager.getInstance().isLoggedIn()) {
            loggedIn = LoginManager.getInstance().isLoggedIn();
            if(loggedIn) {
                loadUserInfo();
                updateLoginState(true);
            } else {
                // Logged out: the header falls back to the app name and the default avatar.
                nicknameText.setText(R.string.app_name);
                avatarView.setImageResource(R.drawable.ic_user_avatar);
                updateLoginState(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one UserCenterEditClickListener uses; only result code 1 reloads
        // the info.
        if(requestCode == 0 && resultCode == 1) {
            loadUserInfo();
        }
    }

    final void startLogin() {
        // Login opens only when logged out, but the click is recorded either way.
        if (!LoginManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
        Analytics.trackPingback("my", "logRegClick");
        Analytics.trackEvent(getActivity(), "my", "logRegClick");
    }
}
