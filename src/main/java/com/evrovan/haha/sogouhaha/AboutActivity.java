/*
 * Shows the about screen, logs the visit as a pingback, and writes the version prefix string
 * followed by the cached version name into the version text.
 */
package com.evrovan.haha.sogouhaha;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.haha.sogouhaha.stats.Analytics;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected String getPageName() {
        return "about";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Analytics.trackPingback("about", "enterPage");
        ((TextView) findView(R.id.version_text)).setText(
                getString(R.string.version_prefix) + HahaApplication.getAppConfig().currentVersion);
    }

    /**
     * Behaves like the system back key.
     */
    public void onBackClick(View v) {
        onBackPressed();
    }
}
