/*
 * Drives a ClearAdCircle's sweep from a ValueAnimator: each animated value goes to setSweepAngle,
 * and the circle's animator is cancelled once the value equals its target sweep exactly.
 */
package com.welrovan.os14.widget;

import android.animation.ValueAnimator;

class ClearAdCircleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ClearAdCircle circle;

    ClearAdCircleUpdateListener(ClearAdCircle circle) {
        this.circle = circle;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        this.circle.setSweepAngle(value);
        if (value == this.circle.targetSweep) {
            this.circle.animator.cancel();
        }
    }
}
