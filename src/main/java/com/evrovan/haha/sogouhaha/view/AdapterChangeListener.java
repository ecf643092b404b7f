/*
 * Callback receiving the old and new PagerAdapter when they are swapped.
 */
package com.evrovan.haha.sogouhaha.view;

import android.support.v4.view.PagerAdapter;

interface AdapterChangeListener {
    void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);
}
