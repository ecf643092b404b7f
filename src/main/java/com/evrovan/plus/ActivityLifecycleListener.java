/*
 * Forwards every activity's resume and pause to SogouPlus.doOnResume and doOnPause. The other
 * callbacks stay empty because the interface requires all of them.
 */
package com.evrovan.plus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Reports every activity's resume and pause to the SDK.
 */
class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        // This runs for each activity of the application once the listener is registered, so no
        // screen needs code of its own.
        SogouPlus.doOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SogouPlus.doOnPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
