package com.welrovan.theme.store;

import android.widget.RadioGroup;
import android.widget.TabHost;

/**
 * Maps the checked radio button to a tab tag and switches the tab host to it.
 */
class TabCheckListener
  implements RadioGroup.OnCheckedChangeListener
{
  final KKStoreTabHostActivity.LoadTabsTask task;
  
  TabCheckListener(KKStoreTabHostActivity.LoadTabsTask paramLoadTabsTask)
  {
    this.task = paramLoadTabsTask;
  }
  
  @Override
  public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt)
  {
    TabHost localTabHost;
    String str;
    // Only the theme and wallpaper buttons change the toolbar title; the mine and live wallpaper
    // buttons leave it as it is.
    if (paramInt == 2131298290)
    {
      this.task.activity.toolbar.setTitle(2131821540);
      localTabHost = this.task.activity.tabHost;
      str = "THEME";
    }
    else if (paramInt == 2131298507)
    {
      this.task.activity.toolbar.setTitle(2131821549);
      localTabHost = this.task.activity.tabHost;
      str = "WALLPAPER";
    }
    else if (paramInt == 2131297433)
    {
      localTabHost = this.task.activity.tabHost;
      str = "MINE";
    }
    else
    {
      // Any other id returns with no tab change.
      if (paramInt != 2131297359) {
        return;
      }
      localTabHost = this.task.activity.tabHost;
      str = "LIVE_WALLPAPER";
    }
    localTabHost.setCurrentTabByTag(str);
  }
}
