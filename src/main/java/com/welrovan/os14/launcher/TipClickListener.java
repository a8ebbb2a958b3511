/*
 * Each click builds and shows a new edit-mode tip dialog with its title and message. The OK button
 * dismisses it through DismissClickListener.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

class TipClickListener
  implements View.OnClickListener
{
  final Launcher launcher;
  
  TipClickListener(Launcher paramLauncher)
  {
    this.launcher = paramLauncher;
  }
  
  public void onClick(View paramView)
  {
    final MaterialDialog localMaterialDialog = new MaterialDialog(launcher);
    localMaterialDialog.setTitle(R.string.edit_mode_tip_title);
    localMaterialDialog.setMessage(R.string.edit_mode_tip_message);
    localMaterialDialog.setPositiveButton(R.string.dialog_ok, new DismissClickListener(this.launcher, localMaterialDialog));
    localMaterialDialog.show();
  }
}
