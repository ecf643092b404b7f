/*
 * Builds a vertical bar with a title line, hidden by default, over a row of equal-width tabs.
 * setTabs rebuilds the row from a list of NavTab and keeps tabViews in the same order as tabs.
 * onClick relies on that match to map a tapped view back to its NavTab, then marks it selected and
 * notifies the TabSelectListener.
 */
package com.evrovan.haha.sogouhaha.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom bar: the page's title above a row of tabs, each an icon over its title. The tapped
 * tab is selected and reported.
 */
public class NavTabBar extends LinearLayout implements View.OnClickListener {

    private final TextView titleView;
    private final LinearLayout tabRow;
    private final List<TextView> tabViews = new ArrayList<TextView>();
    /**
     * Kept by reference, so the list must not change between setTabs calls, or the indexes in
     * tabViews stop matching it.
     */
    private List<NavTab> tabs = new ArrayList<NavTab>();
    private TabSelectListener listener;

    public NavTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tabRow = new LinearLayout(context);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabs(List<NavTab> tabs) {
        this.tabs = tabs;
        tabRow.removeAllViews();
        tabViews.clear();
        for (NavTab tab : tabs) {
            TextView view = new TextView(getContext());
            view.setText(tab.getTitle());
            view.setGravity(Gravity.CENTER);
            view.setCompoundDrawablesWithIntrinsicBounds(0, tab.getIcon(), 0, 0);
            view.setOnClickListener(this);
            // Width 0 with weight 1 shares the row equally: four tabs each get a quarter.
            tabRow.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabViews.add(view);
        }
    }

    public void setOnTabSelectListener(TabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int index = tabViews.indexOf(v);
        for (TextView view : tabViews) {
            // Exactly the tapped view ends up selected, and all the others are cleared.
            view.setSelected(view == v);
        }
        if (listener != null) {
            listener.onTabSelected(tabs.get(index));
        }
    }

    /**
     * Unselects every tab without calling the listener.
     */
    public void clearSelection() {
        for (TextView view : tabViews) {
            view.setSelected(false);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // Null or empty text hides the line, which is how clear hides the title.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void clear() {
        setTitle(null);
    }
}
