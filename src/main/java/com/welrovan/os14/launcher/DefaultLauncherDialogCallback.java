/*
 * Button callback for the default-launcher dialog. Negative shows the same dialog again. Positive
 * records the add-icon tip flag, requests storage permission with request code 999, hides the
 * permission view, and broadcasts a wallpaper refresh.
 */
package com.welrovan.os14.launcher;

import Utils.PrefsUtils;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;

class DefaultLauncherDialogCallback
  extends MaterialDialog.ButtonCallback
{
  final Launcher launcher;
  
  DefaultLauncherDialogCallback(Launcher paramLauncher)
  {
    this.launcher = paramLauncher;
  }
  
  public void onNegative(MaterialDialog dialog)
  {
    this.launcher.showDefaultLauncherDialog(this.launcher);
  }
  
  public void onPositive(MaterialDialog dialog)
  {
    this.launcher.mSharedPrefs.edit().putBoolean(this.launcher.KEY_FISRT_SHOW_ADD_ICON_TIP, true).apply();
    PrefsUtils.requestExternalStoragePermission(this.launcher, 999);
    this.launcher.dismissRequestPermissionView();
    // The action is the app's package name followed by ".refreshwallpaper2", so a receiver must
    // register that exact string.
    Intent localIntent = new Intent(this.launcher.getPackageName() + ".refreshwallpaper2");
    this.launcher.sendBroadcast(localIntent);
  }
}
