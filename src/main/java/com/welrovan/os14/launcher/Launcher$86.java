/*
 * Runnable that starts the launcher's state animation only if it is still the AnimatorSet captured
 * at construction. It does nothing if the animation was replaced or cleared (null) in the
 * meantime.
 */
package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;

class Launcher$86 implements Runnable {
    final Launcher launcher;
    final AnimatorSet stateAnimation;

    Launcher$86(Launcher launcher2, AnimatorSet animatorSet) {
        this.launcher = launcher2;
        this.stateAnimation = animatorSet;
    }

    @Override
    public void run() {
        if (this.launcher.mStateAnimation == this.stateAnimation && this.launcher.mStateAnimation != null) {
            this.launcher.mStateAnimation.start();
        }
    }
}
