/*
 * When the owner's hide animation ends, shows the clear result and takes the second icon out of
 * layout, the same finish ClearCircleAnimListener performs when no hide animation exists.
 */
package com.welrovan.os14.widget;

import android.animation.Animator;
import android.view.View;

class ClearCircleHideListener implements Animator.AnimatorListener {
   final ClearViewIconCircle owner;

   ClearCircleHideListener(ClearViewIconCircle circle) {
      this.owner = circle;
   }

   public void onAnimationCancel(Animator animator) {
   }

   public void onAnimationEnd(Animator animator) {
      this.owner.showResult();
      this.owner.iconView2.setVisibility(View.GONE);
   }

   public void onAnimationRepeat(Animator animator) {
   }

   public void onAnimationStart(Animator animator) {
   }
}
