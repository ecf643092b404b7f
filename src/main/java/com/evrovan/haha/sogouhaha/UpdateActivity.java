/*
 * Shows the result of an update check. The intent's show_type picks the no-update, check-failed or
 * update-available layout, and the update case reads the version and changelog from a serialized
 * CheckSelfUpdateItem extra. Each visible button is wired to a listener class bound to this
 * activity, and every finish slides the screen out to the right.
 */
package com.evrovan.haha.sogouhaha;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.haha.sogouhaha.update.CheckSelfUpdateItem;
import com.umeng.message.PushAgent;

public class UpdateActivity extends BaseActivity {
    private RelativeLayout containerLayout;
    private LinearLayout noUpdateLayout;
    private ImageView iconView;
    private TextView titleView;
    private LinearLayout updateLayout;
    private TextView versionText;
    private TextView changelogText;
    private Button retryButton;
    private Button updateNowButton;
    private Button laterButton;


    CheckSelfUpdateItem updateItem;

    /**
     * Senders pass the ordinal, not the name, so reordering these constants changes what each
     * show_type value means. NOUPDATE is 0, CHECKFAIL is 1 and UPDATE is 2.
     */
    public enum ShowType {
        NOUPDATE,
        CHECKFAIL,
        UPDATE
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();

        initViews();
    }

    private void initViews() {
        noUpdateLayout = (LinearLayout) findView(R.id.no_update_layout);
        titleView = (TextView) findView(R.id.title_text);
        iconView = (ImageView) findView(R.id.icon_image);
        updateLayout = (LinearLayout) findView(R.id.update_layout);
        versionText = (TextView) findView(R.id.update_version);
        changelogText = (TextView) findView(R.id.update_description);

        retryButton = (Button) findView(R.id.retry_button);
        updateNowButton = (Button) findView(R.id.update_now_button);
        laterButton = (Button) findView(R.id.later_button);

        containerLayout = (RelativeLayout) findView(R.id.container_layout);

        // A missing show_type falls back to NOUPDATE.
        int showType = getIntent().getIntExtra("show_type", ShowType.NOUPDATE.ordinal());
        updateItem = (CheckSelfUpdateItem) getIntent().getSerializableExtra("update_item");
        if (showType == ShowType.NOUPDATE.ordinal()
                || showType == ShowType.CHECKFAIL.ordinal()){
            // The no-update and check-failed cases share one layout and differ only in title and
            // icon. For example, show_type 1 shows the check-fail title and icon.
            titleView.setText(showType == ShowType.NOUPDATE.ordinal()
                    ? R.string.no_update_title
                    : R.string.check_fail_title);
            iconView.setImageResource(showType == ShowType.NOUPDATE.ordinal()
            ? R.drawable.no_update_logo_icon
            : R.drawable.check_fail_logo_icon);
            retryButton.setOnClickListener(new UpdateCloseClickListener(this));

            noUpdateLayout.setVisibility(View.VISIBLE);
        } else if (showType == ShowType.UPDATE.ordinal()) {
            // Shows the prefix string followed by [Version x], where x is the item's version. This
            // branch reads updateItem, so a sender of UPDATE must also supply update_item.
            versionText.setText(getString(R.string.latest_version_prefix)
                    + "[Version " + updateItem.getVersion() + "]");
            changelogText.setText(updateItem.getChangelog());
            updateLayout.setVisibility(View.VISIBLE);

            updateNowButton.setOnClickListener(new UpdateDownloadClickListener(this));
            laterButton.setOnClickListener(new UpdateCancelClickListener(this));
        } else {
            // Any other show_type closes the screen without showing anything.
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // 0 gives the incoming activity no animation while this one slides out.
        overridePendingTransition(0, R.anim.right_slide_out);
    }


}
