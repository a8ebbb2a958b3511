/*
 * Pushes each animated float to the owning loading circle's progress, and cancels the owner's
 * animator once the value reaches exactly 0.
 */
package com.welrovan.os14.widget;

import android.animation.ValueAnimator;

class LoadingCircleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   final LoadingCircle owner;

   LoadingCircleUpdateListener(LoadingCircle circle) {
      this.owner = circle;
   }

   public void onAnimationUpdate(ValueAnimator animator) {
      float value = (Float)animator.getAnimatedValue();
      this.owner.setProgress(value);
      if (value == 0.0F) {
         this.owner.animator.cancel();
      }

   }
}
