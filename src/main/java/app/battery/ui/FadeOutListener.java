/*
 * Acts only when the animation ends: it restores the circle view to full opacity, zeroes
 * pulseCount, resets the view and schedules owner.circleTask to run one second later.
 */
package app.battery.ui;

import android.animation.Animator;

class FadeOutListener implements Animator.AnimatorListener{

    final BatteryFragment owner;

    FadeOutListener(BatteryFragment owner) {
        this.owner = owner;
    }

    @Override public void onAnimationStart(Animator animation) {

    }

    @Override public void onAnimationEnd(Animator animation) {
        owner.circleView.setAlpha(1f);
        owner.pulseCount = 0;
        owner.circleView.reset();
        owner.circleView.postDelayed(owner.circleTask, 1000);
    }

    @Override public void onAnimationCancel(Animator animation) {

    }

    @Override public void onAnimationRepeat(Animator animation) {

    }
}
