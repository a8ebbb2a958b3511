package com.welrovan.theme.store;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the animation ends, passes null to the image view through access$7400.
 */
class ImageFadeListener
  extends AnimatorListenerAdapter
{
  final TransformSetImageView imageView;
  
  ImageFadeListener(TransformSetImageView paramTransformSetImageView)
  {
    this.imageView = paramTransformSetImageView;
  }
  
  @Override
  public void onAnimationEnd(Animator paramAnimator)
  {
    TransformSetImageView.access$7400(this.imageView, null);
  }
}
