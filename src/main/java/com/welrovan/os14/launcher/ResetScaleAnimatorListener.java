package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Restores a view's X and Y scale to 1.0 when its animation is cancelled, so an interrupted
 * animation leaves no leftover scale; a normal end isn't handled.
 */
class ResetScaleAnimatorListener extends AnimatorListenerAdapter {
    final View view;

    ResetScaleAnimatorListener(LauncherSetting setting, View view) {
        super();
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        view.setScaleX(1.0F);
        view.setScaleY(1.0F);
    }
}
