/*
 * Switches the store activity's tab host to the tab tagged for the checked radio button, and sets
 * the toolbar title for the theme and wallpaper tabs.
 */
package com.welrovan.theme.store;

import android.widget.RadioGroup;
import android.widget.TabHost;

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
    if (paramInt == R.id.tab_theme)
    {
      this.task.activity.toolbar.setTitle(R.string.kk_store_title);
      localTabHost = this.task.activity.tabHost;
      str = "THEME";
    }
    else if (paramInt == R.id.tab_wallpaper)
    {
      this.task.activity.toolbar.setTitle(R.string.kk_store_wallpaper);
      localTabHost = this.task.activity.tabHost;
      str = "WALLPAPER";
    }
    else if (paramInt == R.id.tab_mine)
    {
      // The mine tab keeps whatever title the toolbar already shows.
      localTabHost = this.task.activity.tabHost;
      str = "MINE";
    }
    else
    {
      // Unknown button ids switch nothing.
      if (paramInt != R.id.tab_live_wallpaper) {
        return;
      }
      localTabHost = this.task.activity.tabHost;
      str = "LIVE_WALLPAPER";
    }
    // The tag strings must match the ones the tabs were added under.
    localTabHost.setCurrentTabByTag(str);
  }
}
