/*
 * Receives the NavTab whose view was tapped in NavTabBar.
 */
package com.evrovan.haha.sogouhaha.widgets;

public interface TabSelectListener {
    void onTabSelected(NavTab tab);
}
