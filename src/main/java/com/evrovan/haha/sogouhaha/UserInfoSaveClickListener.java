/*
 * Save button on the profile edit screen. It checks the nickname, then closes the screen, updates
 * the nickname alone, or uploads the nickname and picked image together.
 */
package com.evrovan.haha.sogouhaha;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evrovan.haha.sogouhaha.login.LoginManager;
import com.evrovan.haha.sogouhaha.stats.Analytics;

class UserInfoSaveClickListener implements View.OnClickListener {
    final UserInfoEditActivity activity;

    UserInfoSaveClickListener(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Checks the untrimmed text, so whitespace alone passes here but trims to length 0 and
        // fails the range check below.
        if (TextUtils.isEmpty(activity.nickEditText.getText())) {
            Toast.makeText(activity, R.string.nickname_wrong, Toast.LENGTH_SHORT)
                    .show();
        } else {
            String nickname = activity.nickEditText.getText().toString().trim();
            // Length is counted after trimming: " ab " becomes "ab" (2) and passes, while "a" or a
            // 17-character name fails.
            if (nickname.length() <= 16 && nickname.length() >= 2) {
                // Nothing has changed: same nickname and no picked image, so the screen just
                // closes.
                if (nickname.equals(LoginManager.getInstance().getNickname())
                        && TextUtils.isEmpty(activity.pickedImagePath)) {
                    activity.finish();// 取消操作
                } else if (TextUtils.isEmpty(activity.pickedImagePath)) {
                    // No new image was picked, so only the nickname is sent.
                    activity.updateNickname(nickname);
                } else {
                    activity.uploadNicknameAndAvatar(activity.pickedImagePath, nickname);
                }
            } else {
                Toast.makeText(activity, R.string.nickname_wrong, Toast.LENGTH_SHORT)
                        .show();
            }
        }
        // Recorded on every click, including rejected input.
        Analytics.trackPingback("edit_user_info", "saveClick");
        Analytics.trackEvent(activity, "edit_user_info", "saveClick");
    }
}
