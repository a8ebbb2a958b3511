/*
 * Runnable that starts a prepared state animation. It first checks that the animation is still the
 * launcher's current one, then dispatches the start event to both views, moves focus to toView and
 * starts the AnimatorSet.
 */
package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;
import android.view.View;

class Launcher$83 implements Runnable {
    final Launcher launcher;
    final AnimatorSet stateAnimation;
    final View fromView;
    final View toView;

    Launcher$83(Launcher launcher2, AnimatorSet animatorSet, View view, View view2) {
        this.launcher = launcher2;
        this.stateAnimation = animatorSet;
        this.fromView = view;
        this.toView = view2;
    }

    @Override
    public void run() {
        // Identity check: if mStateAnimation was replaced or cleared before this ran, the stale
        // set is neither announced nor started.
        if (launcher.mStateAnimation == this.stateAnimation) {
            launcher.dispatchOnLauncherTransitionStart(this.fromView, true, false);
            launcher.dispatchOnLauncherTransitionStart(this.toView, true, false);
            // Focus moves to toView before the animation starts.
            this.toView.requestFocus();
            this.stateAnimation.start();
        }
    }
}
