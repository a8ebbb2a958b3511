package com.welrovan.os14.launcher;

import com.welrovan.sidebar.StorageManageActivity;

import d.a.a.g_2;

class StorageDialogCallback
  extends g_2.b_2
{
  final Launcher launcher;
  
  StorageDialogCallback(Launcher paramLauncher)
  {
    this.launcher = paramLauncher;
  }
  
  public void onNegative(g_2 dialog)
  {
    dialog.dismiss();
    // Clears the launcher's dialog reference so a new one can be created later.
    Launcher.setStorageManageDialog(this.launcher, null);
  }
  
  public void onPositive(g_2 dialog)
  {
    StorageManageActivity.openUsageAccessSettings(this.launcher);
  }
}
