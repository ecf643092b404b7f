/*
 * Builds a horizontal row from the itemTitle and hasSwitch layout attributes: a title that takes
 * the free width and, if hasSwitch is true, a switch at the end. Both a tap on the row and a
 * change of the switch reach the one SettingItemListener. A tap first toggles the switch, so
 * onItemChecked fires before onItemClicked.
 */
package com.evrovan.haha.sogouhaha.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.evrovan.haha.sogouhaha.R;

/**
 * A settings row: its title and, when the layout asks for it, a switch. A tap on a row with a
 * switch flips the switch.
 */
public class SettingItem extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private final TextView titleView;
    /**
     * Null when the layout did not ask for a switch.
     */
    private Switch switchButton;
    private SettingItemListener listener;

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
        titleView = new TextView(context);
        titleView.setText(a.getString(R.styleable.SettingItem_itemTitle));
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (a.getBoolean(R.styleable.SettingItem_hasSwitch, false)) {
            switchButton = new Switch(context);
            switchButton.setOnCheckedChangeListener(this);
            addView(switchButton);
        }
        // The TypedArray is returned to the pool only after both attributes are read.
        a.recycle();
        setOnClickListener(this);
    }

    public void setOnItemClickListener(SettingItemListener listener) {
        this.listener = listener;
    }

    /**
     * Needs hasSwitch to be true in the layout. Setting a new state also calls onItemChecked
     * through the change listener.
     */
    public void setSwitchButtonOn(boolean on) {
        switchButton.setChecked(on);
    }

    @Override
    public void onClick(View v) {
        if (switchButton != null) {
            switchButton.toggle();
        }
        if (listener != null) {
            listener.onItemClicked(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (listener != null) {
            listener.onItemChecked(this, isChecked);
        }
    }
}
