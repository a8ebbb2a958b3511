/*
 * A dialog button handler that sorts apps by classification, closes any open folder, and then
 * dismisses the dialog, in that order.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

class ClearFolderClickListener
  implements View.OnClickListener
{
  final Launcher launcher;
  final MaterialDialog dialog;
  
  ClearFolderClickListener(Launcher paramLauncher, MaterialDialog paramMaterialDialog)
  {
    this.launcher = paramLauncher;
    this.dialog = paramMaterialDialog;
  }
  
  public void onClick(View paramView)
  {
    Launcher.tidyAppsByClassify(this.launcher);
    this.launcher.closeFolder();
    this.dialog.dismiss();
  }
}
