/*
 * End listener for a state animation between fromView and toView. When the animation ends, it
 * marks the launcher transition done and then dispatches the end event to each view.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class Launcher$82 extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View fromView;
    final View toView;

    Launcher$82(Launcher launcher2, View view, View view2) {
        this.launcher = launcher2;
        this.fromView = view;
        this.toView = view2;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // onTransitionDone runs before either view receives its end event.
        Launcher.onTransitionDone(this.launcher);
        this.launcher.dispatchOnLauncherTransitionEnd(this.fromView, true, false);
        this.launcher.dispatchOnLauncherTransitionEnd(this.toView, true, false);
    }
}
