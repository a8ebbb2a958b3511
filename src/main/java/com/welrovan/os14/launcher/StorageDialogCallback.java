/*
 * Storage dialog buttons. Negative dismisses the dialog and clears the launcher's stored reference
 * to it through setStorageManageDialog. Positive opens the usage-access settings.
 */
package com.welrovan.os14.launcher;

import com.welrovan.sidebar.StorageManageActivity;

import com.afollestad.materialdialogs.MaterialDialog;

class StorageDialogCallback
  extends MaterialDialog.ButtonCallback
{
  final Launcher launcher;
  
  StorageDialogCallback(Launcher paramLauncher)
  {
    this.launcher = paramLauncher;
  }
  
  public void onNegative(MaterialDialog dialog)
  {
    dialog.dismiss();
    Launcher.setStorageManageDialog(this.launcher, null);
  }
  
  public void onPositive(MaterialDialog dialog)
  {
    StorageManageActivity.openUsageAccessSettings(this.launcher);
  }
}
