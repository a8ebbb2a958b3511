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
    // Shows an info dialog whose only button dismisses it.
    final MaterialDialog localMaterialDialog = new MaterialDialog(launcher);
    localMaterialDialog.setTitle(2131821478);
    localMaterialDialog.setMessage(2131821477);
    localMaterialDialog.setPositiveButton(2131821125, new DismissClickListener(this.launcher, localMaterialDialog));
    localMaterialDialog.show();
  }
}
