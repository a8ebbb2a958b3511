package com.welrovan.os14.lottery;

import d.j.a.e_2;

/**
 * Despite the name, handles the wallpaper preview load and marks the result ready.
 */
class ThemeLoadCallback implements e_2 {

  final LotteryActivity activity;

  ThemeLoadCallback(LotteryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a() {

  }

  @Override
  public void b() {
    activity.resultReady = true;
  }
}
