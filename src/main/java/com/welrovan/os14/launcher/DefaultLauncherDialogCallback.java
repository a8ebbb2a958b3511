package com.welrovan.os14.launcher;

import Utils.PrefsUtils;

import android.content.Intent;

import d.a.a.g_2;

class DefaultLauncherDialogCallback
  extends g_2.b_2
{
  final Launcher launcher;
  
  DefaultLauncherDialogCallback(Launcher paramLauncher)
  {
    this.launcher = paramLauncher;
  }
  
  /**
   * Declining shows the default-launcher dialog again.
   */
  public void onNegative(g_2 dialog)
  {
    this.launcher.showDefaultLauncherDialog(this.launcher);
  }
  
  /**
   * Accepting sets the first-show tip flag, asks for storage permission with request code 999, and
   * broadcasts a wallpaper refresh.
   */
  public void onPositive(g_2 dialog)
  {
    this.launcher.mSharedPrefs.edit().putBoolean(this.launcher.KEY_FISRT_SHOW_ADD_ICON_TIP, true).apply();
    PrefsUtils.requestExternalStoragePermission(this.launcher, 999);
    this.launcher.dismissRequestPermissionView();
    // The action name is this app's package name plus a fixed suffix.
    Intent localIntent = new Intent(this.launcher.getPackageName() + ".refreshwallpaper2");
    this.launcher.sendBroadcast(localIntent);
  }
}
