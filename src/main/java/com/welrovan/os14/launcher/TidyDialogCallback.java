package com.welrovan.os14.launcher;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Tidy dialog buttons. Negative sorts apps A-Z and positive sorts them by classification; both
 * then close any open folder before dismissing. Neutral only dismisses.
 */
class TidyDialogCallback
  extends MaterialDialog.ButtonCallback
{
  final Launcher launcher;
  
  TidyDialogCallback(Launcher paramLauncher)
  {
    this.launcher = paramLauncher;
  }
  
  public void onNegative(MaterialDialog dialog)
  {
    Launcher.tidyAppsAZ(this.launcher);
    this.launcher.closeFolder();
    dialog.dismiss();
  }
  
  public void onNeutral(MaterialDialog dialog)
  {
    dialog.dismiss();
  }
  
  public void onPositive(MaterialDialog dialog)
  {
    Launcher.tidyAppsByClassify(this.launcher);
    this.launcher.closeFolder();
    dialog.dismiss();
  }
}
