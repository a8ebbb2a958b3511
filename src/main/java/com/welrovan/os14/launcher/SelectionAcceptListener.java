package com.welrovan.os14.launcher;

import android.view.View;

import d.a.a.g_2;

class SelectionAcceptListener
  implements g_2.g_3
{
  /**
   * Accepts every choice, so the selection is always kept.
   */
  SelectionAcceptListener(Launcher paramLauncher) {}
  
  public boolean onSelection(g_2 dialog, View paramView, int paramInt, CharSequence paramCharSequence)
  {
    return true;
  }
}
