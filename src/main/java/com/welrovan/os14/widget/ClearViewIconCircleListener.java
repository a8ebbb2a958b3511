/*
 * Reacts only to the end of an animation on a ClearViewIconCircle. If the circle has a rotation
 * animator, it starts that animator and stops there. Otherwise it sets the loading circle to the
 * clean progress, shows the result and hides the second icon view.
 */
package com.welrovan.os14.widget;

import android.animation.Animator;
import android.view.View;

class ClearViewIconCircleListener implements Animator.AnimatorListener {
    final ClearViewIconCircle circle;

    ClearViewIconCircleListener(ClearViewIconCircle circle) {
        this.circle = circle;
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        if (this.circle.rotateAnimator != null) {
            this.circle.rotateAnimator.start();
            return;
        }
        if (this.circle.loadingCircle != null) {
            this.circle.sweepAngle = this.circle.getCleanProgress();
            this.circle.loadingCircle.setProgress(this.circle.sweepAngle);
        }
        this.circle.showResult();
        this.circle.iconView2.setVisibility(View.GONE);
    }

    public void onAnimationCancel(Animator animation) {
    }
}
