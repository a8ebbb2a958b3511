/*
 * When the sort dialog is cancelled, shows a long A-Z toast, but only if the shared flag holds
 * true at that moment.
 */
package com.welrovan.os14.launcher;

import android.content.DialogInterface;
import android.widget.Toast;

class SortCancelListener
  implements DialogInterface.OnCancelListener
{
  final Launcher launcher;
  /**
   * This one-element array is shared with its creator, so writes made after construction are seen
   * at cancel time.
   */
  final boolean[] noClassify;
  
  SortCancelListener(Launcher paramLauncher, boolean[] paramArrayOfBoolean)
  {
    this.launcher = paramLauncher;
    this.noClassify = paramArrayOfBoolean;
  }
  
  public void onCancel(DialogInterface paramDialogInterface)
  {
    if (this.noClassify[0]) {
      Toast.makeText(this.launcher, "Now it's A-Z sort.", Toast.LENGTH_LONG).show();
    }
  }
}
