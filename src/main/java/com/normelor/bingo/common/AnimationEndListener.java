/*
 * Gives empty start and repeat callbacks, leaving subclasses to write only onAnimationEnd, which
 * stays abstract here.
 */
package com.normelor.bingo.common;

import android.view.animation.Animation;

/**
 * Animation listener for code that only needs the end of the animation.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
