package com.evrovan.haha.sogouhaha;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * The app's screens: each names its page for the page statistics.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * The page's name in the statistics; null records no page.
     */
    protected abstract String getPageName();

    public View findView(int id) {
        return findViewById(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getPageName() is asked again in onPause, so it has to return the same value both times
        // or the page start and end will not pair up.
        if (getPageName() != null) {
            MobclickAgent.onPageStart(getPageName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getPageName() != null) {
            MobclickAgent.onPageEnd(getPageName());
        }
    }
}
