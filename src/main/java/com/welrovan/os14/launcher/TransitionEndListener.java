/*
 * Finishes a launcher state transition when its animator ends. It hides the source view, notifies
 * both views that the transition ended, runs the optional completion step, and refreshes the apps
 * page scroll.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class TransitionEndListener extends AnimatorListenerAdapter
{
  final Launcher launcher;
  final View fromView;
  final boolean animated;
  final View toView;
  final Runnable onCompleteRunnable;
  final Workspace.State toState;
  
  TransitionEndListener(Launcher paramLauncher, View paramFromView, boolean paramAnimated, View paramToView, Runnable paramRunnable, Workspace.State paramState)
  {
    this.launcher = paramLauncher;
    this.fromView = paramFromView;
    this.animated = paramAnimated;
    this.toView = paramToView;
    this.onCompleteRunnable = paramRunnable;
    this.toState = paramState;
  }
  
  public void onAnimationEnd(Animator paramAnimator)
  {
    // The source view is set to GONE before the end callbacks, so they see it already hidden.
    this.fromView.setVisibility(View.GONE);
    this.launcher.dispatchOnLauncherTransitionEnd(this.fromView, this.animated, true);
    this.launcher.dispatchOnLauncherTransitionEnd(this.toView, this.animated, true);
    // The completion runnable is optional; null is skipped.
    if (this.onCompleteRunnable != null) {
      this.onCompleteRunnable.run();
    }
    // Normal-state handling runs only when the target state is NORMAL, after the completion
    // runnable.
    if (this.toState == Workspace.State.NORMAL) {
      Launcher.onNormalStateEntered(this.launcher);
    }
    this.launcher.mAppsCustomizeContent.updateCurrentPageScroll();
  }
}
