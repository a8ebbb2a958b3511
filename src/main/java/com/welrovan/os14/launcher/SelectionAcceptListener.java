/*
 * Single-choice callback that returns true for every selection and does nothing else. The launcher
 * argument is not stored.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class SelectionAcceptListener
  implements MaterialDialog.ListCallbackSingleChoice
{
  SelectionAcceptListener(Launcher paramLauncher) {}
  
  public boolean onSelection(MaterialDialog dialog, View paramView, int paramInt, CharSequence paramCharSequence)
  {
    return true;
  }
}
