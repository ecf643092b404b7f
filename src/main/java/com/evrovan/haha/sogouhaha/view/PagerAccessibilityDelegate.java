/*
 * Exposes a PinchImageViewPager to accessibility services. Events and node info report the pager
 * class and whether it can scroll, and the scroll-forward and scroll-backward actions move the
 * pager one item. It reads the pager's adapter and currentItem fields directly, so the pager must
 * assign them before accessibility queries reach it. The pager counts as scrollable when the
 * adapter holds two or more pages, and the actions offered depend on canScrollHorizontally in each
 * direction.
 */
package com.evrovan.haha.sogouhaha.view;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {

    final PinchImageViewPager pager;

    PagerAccessibilityDelegate(PinchImageViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(view, event);
        event.setClassName(PinchImageViewPager.class.getName());
        AccessibilityRecordCompat record = AccessibilityEventCompat.asRecord(event);
        // With no adapter, or with zero or one page, the pager is reported as not scrollable.
        record.setScrollable(hasMultiplePages());
        // Only scroll events with an adapter carry counts; the from and to indices both equal
        // currentItem, so the event describes a single item.
        if ((event.getEventType() == AccessibilityEventCompat.TYPE_VIEW_SCROLLED)
                && pager.adapter != null) {
            record.setItemCount(pager.adapter.getCount());
            record.setFromIndex(pager.currentItem);
            record.setToIndex(pager.currentItem);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view,
            AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        info.setClassName(PinchImageViewPager.class.getName());
        info.setScrollable(hasMultiplePages());
        // Each direction is offered only when the pager can scroll that way.
        if (pager.canScrollHorizontally(1)) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
        }
        if (pager.canScrollHorizontally(-1)) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public boolean performAccessibilityAction(View view, int action, Bundle arguments) {
        // Base handling runs first; only actions it declines reach the switch.
        if (super.performAccessibilityAction(view, action, arguments)) {
            return true;
        }
        switch (action) {
            default:
                return false;

            case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD:
                if (pager.canScrollHorizontally(1)) {
                    // Moves one item forward through setCurrentItem; a false return tells the
                    // service nothing happened.
                    pager.setCurrentItem(pager.currentItem + 1);
                    return true;
                } else {
                    return false;
                }

            case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD:
                if (pager.canScrollHorizontally(-1)) {
                    pager.setCurrentItem(pager.currentItem - 1);
                    return true;
                } else {
                    return false;
                }
        }
    }

    private boolean hasMultiplePages() {
        return pager.adapter != null && pager.adapter.getCount() > 1;
    }
}
