/*
 * Handles the create-folder button in edit mode by building a folder from the items currently
 * being dragged.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import common.stats.core.util.AnalyticsUtil;

class CreateFolderClickListener
  implements View.OnClickListener
{
  final Launcher launcher;
  
  CreateFolderClickListener(Launcher paramLauncher)
  {
    this.launcher = paramLauncher;
  }
  
  public void onClick(View paramView)
  {
    // Clicks count only while the create-folder tip is visible.
    if (this.launcher.mOverviewCreateFolderTip.getVisibility() == 0)
    {
      DragController localDragController = this.launcher.mDragController;
      // A missing drag controller, or one that refuses folder creation, makes the click do
      // nothing, with no analytics logged.
      if ((localDragController != null) && (localDragController.isEnableCreateFolder(-1, true)))
      {
        AnalyticsUtil.logEvent(this.launcher, "202006_edit_mode_click", "create_folder");
        AnalyticsUtil.logEvent(this.launcher, "edit_mode_click_item_p", "create_folder");
        this.launcher.mWorkspace.createFolderWithDragviews();
      }
    }
  }
}
