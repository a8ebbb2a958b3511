/*
 * Update listener that forwards each animation frame's value as a transition step to fromView and
 * then to the drawer host. This lets both views follow the same progress.
 */
package com.welrovan.os14.launcher;

import android.animation.ValueAnimator;
import android.view.View;

class Launcher$87 implements ValueAnimator.AnimatorUpdateListener {
    final Launcher launcher;
    final View fromView;
    final AppsCustomizeTabHost toView;

    Launcher$87(Launcher launcher2, View view, AppsCustomizeTabHost appsCustomizeTabHost) {
        this.launcher = launcher2;
        this.fromView = view;
        this.toView = appsCustomizeTabHost;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation != null) {
            // The animator must produce Float values. For example, a 0-to-1 animator passes t 0.5
            // to both views at its halfway frame.
            float t = ((Float) animation.getAnimatedValue()).floatValue();
            this.launcher.dispatchOnLauncherTransitionStep(this.fromView, t);
            this.launcher.dispatchOnLauncherTransitionStep(this.toView, t);
            return;
        }
        // A null animator throws instead of being ignored.
        throw new RuntimeException("animation is null");
    }
}
