/*
 * Runs the settings screen. Each SettingItem reports clicks and switch changes back to this
 * activity, which maps the item's view id to an action: an update check, the about page, logout,
 * or an HTML page opened in HahaHtmlActivity. The auto-update switch is kept in step with
 * AppPrefs, and most actions are logged under an item name for analytics. Entering and leaving use
 * matching slide animations.
 */
package com.evrovan.haha.sogouhaha;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrovan.haha.sogouhaha.stats.Analytics;
import com.evrovan.haha.sogouhaha.util.AppPrefs;
import com.evrovan.haha.sogouhaha.login.LoginManager;
import com.evrovan.haha.sogouhaha.update.UpdateChecker;
import com.evrovan.haha.sogouhaha.widgets.SettingItem;
import com.evrovan.haha.sogouhaha.widgets.SettingItemListener;

public class SettingActivity extends BaseActivity implements SettingItemListener {

    private SettingItem checkUpdateItem;
    private SettingItem autoCheckItem;
    private SettingItem aboutItem;
    private SettingItem logoutItem;
    private SettingItem serviceAgreementItem;

    @Override
    protected String getPageName() {
        return "setting";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entering slide here pairs with the reverse slide set in onBackPressed.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        setContentView(R.layout.activity_setting);
        Analytics.trackPingback("setting", "enterPage");

        initViews();
    }

    private void initViews() {
        checkUpdateItem = (SettingItem) findViewById(R.id.check_update_item);
        checkUpdateItem.setOnItemClickListener(this);
        autoCheckItem = (SettingItem) findViewById(R.id.auto_check_item);
        autoCheckItem.setOnItemClickListener(this);
        // The switch starts from the stored preference, so onItemChecked can compare against it.
        autoCheckItem.setSwitchButtonOn(AppPrefs.getInstance().isAutoCheckUpdateOnWifi());
        aboutItem = (SettingItem) findViewById(R.id.about_item);
        aboutItem.setOnItemClickListener(this);
        logoutItem = (SettingItem) findViewById(R.id.log_out_item);
        logoutItem.setOnItemClickListener(this);

        serviceAgreementItem = (SettingItem) findViewById(R.id.service_item);
        serviceAgreementItem.setOnItemClickListener(this);

        SettingItem privacyPolicyItem = (SettingItem) findViewById(R.id.privacy_item);
        privacyPolicyItem.setOnItemClickListener(this);

        // Logout is hidden when no one is logged in, so its click case cannot be reached in that
        // state.
        if (!LoginManager.getInstance().isLoggedIn()) {
            logoutItem.setVisibility(View.GONE);
        }
    }

    public void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The transition is overridden after super.onBackPressed so it applies to the closing of
        // this activity.
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onItemChecked(View v, boolean isChecked) {
        if (v.getId() == R.id.auto_check_item) {
            // Writes and logs only when the switch differs from the stored value, so a repeat of
            // the current state records nothing. For example, a stored true with isChecked true
            // does nothing.
            if (isChecked != AppPrefs.getInstance().isAutoCheckUpdateOnWifi()) {
                AppPrefs.getInstance().setAutoCheckUpdateOnWifi(isChecked);

                Analytics.trackPingback("setting", "autoCheckClick", "autoCheck", String.valueOf(isChecked));
                Analytics.trackEvent(this, "setting", "autoCheckClick", "autoCheck", String.valueOf(isChecked));
            }
        }
    }

    @Override
    public void onItemClicked(View v) {
        // Stays null for the service and privacy items and for unknown ids, so those clicks send
        // no analytics.
        String itemName = null;

        switch (v.getId()) {
            case R.id.check_update_item:
                itemName = "checkupdate";
                // Passes false, while the delayed automatic check in UpdateCheckTask passes true.
                UpdateChecker.getInstance(this).checkUpdate(false);
                break;
            case R.id.auto_check_item:
                itemName = "autocheck";
                break;
            case R.id.about_item:
                itemName = "about";
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.log_out_item:
                itemName = "logout";
                // Logs out and closes settings. The itemName logging below still runs, because
                // finish only schedules the close.
                LoginManager.getInstance().logout();
                finish();
                break;
            case R.id.service_item:{
                // The page URL and title go to HahaHtmlActivity as extras, with from naming which
                // page was opened.
                Intent intent = new Intent(this, HahaHtmlActivity.class);
                intent.putExtra("from", "service_agreement");
                intent.putExtra("url", "http://m.funsite.example/static/service_app.htm");
                intent.putExtra("title",
                        getResources().getString(R.string.service_item_title));
                startActivity(intent);
                break;
            }
            case R.id.privacy_item:{
                Intent intent = new Intent(this, HahaHtmlActivity.class);
                intent.putExtra("from", "privacy_policy");
                intent.putExtra("url",
                        "https://login.portal.example/static/privatePolicy.html");
                intent.putExtra("title",
                        getResources().getString(R.string.privacy_item_title));
                startActivity(intent);
                break;
            }
            default:
                break;
        }
        if (!TextUtils.isEmpty(itemName)) {
            Analytics.trackPingback("setting", "itemClick", "itemName", itemName);
            Analytics.trackEvent(this, "setting", "itemClick", "itemName", itemName);
        }
    }
}
