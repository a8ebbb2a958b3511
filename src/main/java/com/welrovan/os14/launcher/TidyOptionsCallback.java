/*
 * Runs the tidy action chosen in the options dialog, then logs that choice under one analytics
 * event. Negative does nothing.
 */
package com.welrovan.os14.launcher;

import com.afollestad.materialdialogs.MaterialDialog;
import common.stats.core.util.AnalyticsUtil;

class TidyOptionsCallback
  extends MaterialDialog.ButtonCallback
{
  final Launcher launcher;
  
  TidyOptionsCallback(Launcher paramLauncher)
  {
    this.launcher = paramLauncher;
  }
  
  public void onNegative(MaterialDialog dialog) {}
  
  public void onPositive(MaterialDialog dialog)
  {
    // Index 0 opens manual selection with request code 20206, 1 tidies unused apps, 2 sorts by
    // classification, and 3 sorts A-Z.
    int selectedIndex = dialog.getSelectedIndex();
    String label;
    if (selectedIndex == 0)
    {
      IOSSelectUsedAppsActivity.startForResult(this.launcher, 20206);
      label = "manually_select";
    }
    else if (selectedIndex == 1)
    {
      // This early return, like any index outside 0-3 such as nothing selected, skips the
      // analytics log.
      if (Launcher.shouldSkipTidyUnused(this.launcher)) {
        return;
      }
      this.launcher.tidyUnusedApps(true);
      label = "tidy_15_days";
    }
    else if (selectedIndex == 2)
    {
      Launcher.tidyAppsByClassify(this.launcher);
      label = "tidy_classify";
    }
    else
    {
      if (selectedIndex != 3) {
        return;
      }
      Launcher.tidyAppsAZ(this.launcher);
      label = "tidy_a_z";
    }
    AnalyticsUtil.logEvent(this.launcher, "202006_tidy_app_icons", label);
  }
}
