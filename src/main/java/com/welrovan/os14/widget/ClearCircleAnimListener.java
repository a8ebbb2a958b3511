/*
 * Drives the end of the owner's icon-circle clear animation: at start the second icon shows the
 * finished image, and at end it goes back to the circle image, then either starts the owner's hide
 * animation or directly shows the result and hides that icon.
 */
package com.welrovan.os14.widget;

import android.animation.Animator;
import android.view.View;

import com.welrovan.os14.launcher.R;

class ClearCircleAnimListener implements Animator.AnimatorListener {
   final ClearViewIconCircle owner;

   ClearCircleAnimListener(ClearViewIconCircle circle) {
      this.owner = circle;
   }

   public void onAnimationCancel(Animator animator) {
   }

   public void onAnimationEnd(Animator animator) {
      this.owner.iconView2.setBackgroundResource(R.drawable.clear_circle);
      if (this.owner.hideAnimator != null) {
         this.owner.hideAnimator.start();
      } else {
         this.owner.showResult();
         this.owner.iconView2.setVisibility(View.GONE);
      }

      if (this.owner.loadingCircle != null) {
         ClearViewIconCircle circle = this.owner;
         // After the animation the loading circle is synced to the owner's current clean progress.
         circle.sweepAngle = circle.getCleanProgress();
         this.owner.loadingCircle.setProgress(this.owner.sweepAngle);
      }

   }

   public void onAnimationRepeat(Animator animator) {
   }

   public void onAnimationStart(Animator animator) {
      this.owner.iconView2.setBackgroundResource(R.drawable.clear_finished);
   }
}
