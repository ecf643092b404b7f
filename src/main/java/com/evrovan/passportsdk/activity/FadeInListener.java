/*
 * Makes the activity's toast layout visible the moment its animation starts, so the layout is on
 * screen while it fades in; the end and repeat callbacks do nothing.
 */
package com.evrovan.passportsdk.activity;

import android.view.View;
import android.view.animation.Animation;

class FadeInListener implements Animation.AnimationListener {

	final BaseActivity activity;

	FadeInListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.toastLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
