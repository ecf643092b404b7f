package com.evrovan.haha.sogouhaha.widgets;

import android.view.View;

public interface SettingItemListener {
    void onItemCliked(View view);

    void onItemChecked(View view, boolean checked);
}
