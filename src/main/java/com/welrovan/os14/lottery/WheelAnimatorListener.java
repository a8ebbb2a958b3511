/*
 * Tracks the wheel animation. On start it sets spinning and stops any pulse. At each repeat it
 * stops the wheel once the prize preview is ready. At the end it clears spinning and opens the
 * result dialog. Cancelling an Animator also delivers onAnimationEnd, so an early stop still
 * reaches showResultDialog.
 */
package com.welrovan.os14.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class WheelAnimatorListener extends AnimatorListenerAdapter {

    final LotteryActivity activity;

    WheelAnimatorListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        activity.spinning = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.spinning = false;
        LotteryActivity.showResultDialog(activity);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
        // A ready preview at a repeat ends the spin there instead of running the remaining passes.
        if (activity.resultReady) {
            activity.wheelAnimator.cancel();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        activity.spinning = true;
        if (activity.pulseAnimator != null) {
            activity.pulseAnimator.cancel();
        }
    }
}
