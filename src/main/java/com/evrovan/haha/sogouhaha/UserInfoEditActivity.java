/*
 * Lets a logged-in user edit nickname and avatar. The screen is prefilled from LoginManager, a
 * picked image is previewed and its path kept in pickedImagePath, and the edit is sent either as a
 * nickname-only GET or as a POST that carries the nickname and image file. Both requests need the
 * app uid, time and token from LoginManager, and they do nothing without a message when any of
 * these is empty. A raw server response goes through parseEditResponse into onEditFinished, which
 * shows a toast on failure or returns result 1 and closes on success.
 */
package com.evrovan.haha.sogouhaha;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.evrovan.haha.sogouhaha.login.BigAvatarImageLoader;
import com.evrovan.haha.sogouhaha.login.LoginManager;
import com.evrovan.haha.sogouhaha.stats.Analytics;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoEditActivity extends BaseActivity {

    private ImageView avatarView;
    private TextView changeAvatarButton;
    private Button saveButton;
    EditText nickEditText;

    String pickedImagePath;
    /**
     * Guards the one-time ImagePicker setup in openImagePicker. It starts false in each new
     * activity instance.
     */
    private boolean cropConfigured;

    @Override
    protected String getPageName() {
        return "edit_user_info";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        setContentView(R.layout.activity_user_info_edit);

        Analytics.trackPingback("edit_user_info", "enterPage");

        initViews();
    }

    private void initViews() {
        avatarView = (ImageView) findView(R.id.avatar_image);
        changeAvatarButton = (TextView) findView(R.id.change_avatar_button);
        nickEditText = (EditText) findView(R.id.nick_edit_text);
        saveButton = (Button) findView(R.id.save_button);

        String avatar = LoginManager.getInstance().getAvatarUrl();
        // With no stored avatar URL, the layout's own image stays in place.
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this)
                    .load(avatar)
                    .placeholder(R.drawable.login_avatar)
                    .error(R.drawable.login_avatar)
                    .into(avatarView);
        }

        String nick = LoginManager.getInstance().getNickname();
        if (!TextUtils.isEmpty(nick)) {
            nickEditText.setText(nick);
            // Puts the cursor after the prefilled nickname.
            nickEditText.setSelection(nick.length());
        }

        changeAvatarButton.setOnClickListener(new UserInfoEditBackClickListener(this));
        saveButton.setOnClickListener(new UserInfoSaveClickListener(this));
    }

    void updateNickname(String nickname) {

        // An empty nickname sends nothing and gives no feedback.
        if (TextUtils.isEmpty(nickname)) {
            return;
        }

        String appUid = LoginManager.getInstance().getAppUid();
        String appTime = LoginManager.getInstance().getAppTime();
        String appToken = LoginManager.getInstance().getAppToken();

        if (TextUtils.isEmpty(appUid) || TextUtils.isEmpty(appTime) || TextUtils.isEmpty(appToken)) {
            return;
        }

        HttpUtils httpUtils = new HttpUtils("PortalApp-Android");
        httpUtils.a(0L);
        RequestParams params = new RequestParams();
        params.a("appuid", appUid);
        params.a("apptime", appTime);
        params.a("apptoken", appToken);
        params.a("nick", nickname);

        // The credentials and nickname go as GET parameters to the edit-nickname address, and
        // NicknameSaveCallback receives the reply.
        httpUtils.send(HttpRequest.HttpMethod.GET, "https://m.funsite.example/port/editNick/", params,
                new NicknameSaveCallback(this));

    }

    void uploadNicknameAndAvatar(String filePath, String nickname) {

        // Both a file path and a nickname are required. If either is missing, no request is sent
        // and no message is shown.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(nickname)){
            return;
        }

        String appUid = LoginManager.getInstance().getAppUid();
        String appTime = LoginManager.getInstance().getAppTime();
        String appToken = LoginManager.getInstance().getAppToken();

        if (TextUtils.isEmpty(appUid) || TextUtils.isEmpty(appTime) || TextUtils.isEmpty(appToken)) {
            return;
        }

        HttpUtils httpUtils = new HttpUtils("PortalApp-Android");
        httpUtils.a(0L);

        RequestParams params = new RequestParams();
        params.a("appuid", appUid);
        params.a("apptime", appTime);
        params.a("apptoken", appToken);
        params.b("nick", nickname);
        // The picked file is added to the POST parameters under image, and NicknameUpdateCallback
        // receives the reply.
        params.a("image", new File(filePath));

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://m.funsite.example/port/updateNickImg/", params,
                new NicknameUpdateCallback(this));

    }

    /**
     * Here nickname carries the server message. On failure it is shown if non-empty, or else a
     * generic failure text is shown; on success the caller gets result code 1.
     */
    void onEditFinished(boolean succ, String nickname) {
        if (!succ) {
            if (!TextUtils.isEmpty(nickname)) {
                Toast.makeText(this, nickname, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.toast_update_user_info_fail, Toast.LENGTH_SHORT).show();
            }
        } else {
            setResult(1);
            finish();
        }
    }

    /**
     * The request code 0 used here is the one onActivityResult checks for.
     */
    final void openImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        // The configuration is applied only on the first call per activity instance; later calls
        // reuse the singleton's settings.
        if (!cropConfigured) {
            imagePicker.a(false);
            imagePicker.setImageLoader(new BigAvatarImageLoader());
            imagePicker.c(true);
            imagePicker.b(true);
            imagePicker.d(true);
            imagePicker.setStyle(CropImageView.Style.RECTANGLE);
            imagePicker.c(800);
            imagePicker.d(800);
            imagePicker.a(800);
            imagePicker.b(800);

            cropConfigured = true;
        }
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, 0);
    }

    void parseEditResponse(ResponseInfo<String> info) {

        String message = "";
        // These defaults mean a null or empty response, or JSON that cannot be parsed, counts as
        // failure with the generic message.
        int code = -1;
        if (info != null && !TextUtils.isEmpty(info.result)) {
            try {
                JSONObject object = new JSONObject(info.result);
                // code is stored before data is read. So a reply like {"code":0} with no data
                // still ends as success with an empty message, while {"code":1,"data":"taken"}
                // shows a toast saying taken.
                code = object.getInt("code");
                message = object.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        onEditFinished(code == 0, message);
    }

    public void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // Only a picker result with code 1004 for request 0 is used, and the image list
            // travels under extra_result_items.
            if (requestCode == 0 && resultCode == 1004) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null && !images.isEmpty()) {
                    // The memory and disk caches are skipped so the preview is decoded from the
                    // file as it is now, even if the same path was loaded before.
                    Glide.with(this)
                            .load(new File(images.get(0).path))
                            .placeholder(R.mipmap.avatar_placeholder)
                            .error(R.mipmap.avatar_placeholder).skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(avatarView);
                    // Only the first selected image is kept.
                    pickedImagePath = images.get(0).path;
                }
            }
        }
    }
}
