/*
 * Hides the activity's toast layout when the attached animation ends, using INVISIBLE so the toast
 * keeps its space in the layout. Start and repeat events are ignored.
 */
package com.evrovan.passportsdk.activity;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEndListener implements Animation.AnimationListener {

	final BaseActivity activity;

	HideOnAnimationEndListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.toastLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
