/*
 * Sets the spin button's scale back to 1 when a pulse is cancelled, for example when the wheel
 * starts or the activity is destroyed, so the button is not left mid-squash.
 */
package com.welrovan.os14.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PulseAnimatorListener extends AnimatorListenerAdapter {

    final LotteryActivity activity;

    PulseAnimatorListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        activity.spinButton.setScaleX(1);
        activity.spinButton.setScaleY(1);
    }
}
