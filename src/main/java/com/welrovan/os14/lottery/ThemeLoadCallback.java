/*
 * Sets resultReady when its Picasso load succeeds; showSpinResult attaches it to the wallpaper
 * preview. On error, the flag stays false.
 */
package com.welrovan.os14.lottery;

import com.squareup.picasso.Callback;

class ThemeLoadCallback implements Callback {

  final LotteryActivity activity;

  ThemeLoadCallback(LotteryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onError() {

  }

  @Override
  public void onSuccess() {
    activity.resultReady = true;
  }
}
