/*
 * Sends both adapter data changes and invalidations to the pager's dataSetChanged, so the pager
 * handles the two in the same way.
 */
package com.evrovan.haha.sogouhaha.view;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver {

    final PinchImageViewPager pager;

    PagerDataObserver(PinchImageViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onChanged() {
        pager.dataSetChanged();
    }

    @Override
    public void onInvalidated() {
        pager.dataSetChanged();
    }
}
