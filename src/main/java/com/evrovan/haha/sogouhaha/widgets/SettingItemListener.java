/*
 * Callbacks of SettingItem: one for a tap on the row and one for a change of its switch.
 */
package com.evrovan.haha.sogouhaha.widgets;

import android.view.View;

public interface SettingItemListener {
    void onItemClicked(View view);

    void onItemChecked(View view, boolean checked);
}
