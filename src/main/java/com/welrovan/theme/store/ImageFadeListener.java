package com.welrovan.theme.store;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the animation ends, drops the picture the image view was fading out.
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
    this.imageView.setFadingOut(null);
  }
}
