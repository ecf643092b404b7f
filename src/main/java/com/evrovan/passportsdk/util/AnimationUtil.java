/*
 * An AnimationSet whose child animations share its interpolator; each setAlpha call adds one more
 * fade to the set.
 */
package com.evrovan.passportsdk.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

/**
 * An animation built step by step.
 */
public class AnimationUtil extends AnimationSet {

    public AnimationUtil() {
        super(true);
    }

    public void setAlpha(float from, float to) {
        addAnimation(new AlphaAnimation(from, to));
    }
}
