/*
 * When the user center asks to close, clears the tab selection and removes the fragment, the same
 * steps a back press takes.
 */
package com.evrovan.haha.sogouhaha;

class MyFragmentCloseListener implements UserCenterListener {

    final MainActivity activity;

    MyFragmentCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.navTabBar.clearSelection();
        activity.hideMyFragment();
    }
}
