/*
 * Builds a dialog from a fixed style and layout, centered in its window, that dismisses itself
 * whenever that window loses focus.
 */
package com.welrovan.theme.store;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

public class CenterDialog
  extends Dialog
{
  public CenterDialog(Context paramContext)
  {
    super(paramContext, R.style.CenterDialog);
    setContentView(R.layout.dialog_center);
    getWindow().getAttributes().gravity = Gravity.CENTER;
  }
  
  @Override
  public void onWindowFocusChanged(boolean paramBoolean)
  {
    if (!paramBoolean) {
      dismiss();
    }
  }
}
