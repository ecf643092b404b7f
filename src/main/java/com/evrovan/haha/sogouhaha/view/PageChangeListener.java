/*
 * Callbacks for page selection, scroll offset as a fraction and in pixels, and scroll-state
 * changes.
 */
package com.evrovan.haha.sogouhaha.view;

public abstract interface PageChangeListener {
    public abstract void onPageSelected(int position);
    public abstract void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    public abstract void onPageScrollStateChanged(int state);
}
