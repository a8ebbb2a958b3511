package com.welrovan.os14.launcher;

import d.a.a.g_2;

class TidyDialogCallback
  extends g_2.b_2
{
  final Launcher launcher;
  
  TidyDialogCallback(Launcher paramLauncher)
  {
    this.launcher = paramLauncher;
  }
  
  public void onNegative(g_2 dialog)
  {
    // Negative sorts A-Z, positive sorts by classify, and neutral only closes the dialog.
    Launcher.tidyAppsAZ(this.launcher);
    this.launcher.closeFolder();
    dialog.dismiss();
  }
  
  public void onNeutral(g_2 dialog)
  {
    dialog.dismiss();
  }
  
  public void onPositive(g_2 dialog)
  {
    Launcher.tidyAppsByClassify(this.launcher);
    this.launcher.closeFolder();
    dialog.dismiss();
  }
}
