/*
 * Starts the loading ripple by initialising the background view and then showing its wave
 * animation. The launcher argument is not stored.
 */
package com.welrovan.os14.launcher;

class WaveAnimationRunnable
  implements Runnable
{
  final LauncherLoadingRippleBackground rippleBackground;
  
  WaveAnimationRunnable(Launcher paramLauncher, LauncherLoadingRippleBackground paramLauncherLoadingRippleBackground)
  {
    this.rippleBackground = paramLauncherLoadingRippleBackground;
  }
  
  public void run()
  {
    this.rippleBackground.init();
    this.rippleBackground.showWaveAnimation();
  }
}
