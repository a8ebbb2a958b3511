/*
 * End listener for a transition from fromView to toView that runs an optional runnable. On end, it
 * hides fromView, dispatches the end event to both views, runs the runnable, marks the transition
 * done and refreshes the drawer's page scroll.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class Launcher$84 extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View fromView;
    final View toView;
    final Runnable onCompleteRunnable;

    Launcher$84(Launcher launcher2, View view, View view2, Runnable runnable) {
        this.launcher = launcher2;
        this.fromView = view;
        this.toView = view2;
        this.onCompleteRunnable = runnable;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE also frees fromView's layout space. It is set before the end events, so listeners
        // already see the view hidden.
        this.fromView.setVisibility(View.GONE);
        this.launcher.dispatchOnLauncherTransitionEnd(this.fromView, true, true);
        this.launcher.dispatchOnLauncherTransitionEnd(this.toView, true, true);
        // A null runnable is skipped. Either way, onTransitionDone runs only after this point.
        if (this.onCompleteRunnable != null) {
            this.onCompleteRunnable.run();
        }
        Launcher.onTransitionDone(this.launcher);
        // mAppsCustomizeContent is dereferenced without a check, so it must be non-null when the
        // animation ends.
        this.launcher.mAppsCustomizeContent.updateCurrentPageScroll();
    }
}
