/*
 * Click handler that dismisses the dialog it was built with. The launcher argument is accepted but
 * not stored.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

class DismissClickListener
  implements View.OnClickListener
{
  final MaterialDialog dialog;
  
  DismissClickListener(Launcher paramLauncher, MaterialDialog paramMaterialDialog)
  {
    this.dialog = paramMaterialDialog;
  }
  
  public void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
