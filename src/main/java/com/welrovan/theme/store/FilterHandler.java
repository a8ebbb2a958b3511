/*
 * Handles message 6 by keeping every theme from the activity's full list whose tags include all
 * selected tags. It stores the result in the activity's filtered list and posts message 7 to its
 * UI handler.
 */
package com.welrovan.theme.store;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welrovan.theme.store.data.ThemeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class FilterHandler
  extends Handler
{
  final NewThemeTabActivity activity;
  
  FilterHandler(NewThemeTabActivity paramNewThemeTabActivity, Looper paramLooper)
  {
    super(paramLooper);
    this.activity = paramNewThemeTabActivity;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    // Other message codes are ignored.
    if (paramMessage.what == 6)
    {
      // keep only the themes that carry every selected tag
      ArrayList localArrayList = new ArrayList();
      Iterator localIterator1 = this.activity.allThemes.iterator();
      while (localIterator1.hasNext())
      {
        ThemeInfo localThemeInfo = (ThemeInfo)localIterator1.next();
        List<String> localTags = localThemeInfo.tags;
        // j counts how many of the selected tags this theme carries.
        int j = 0;
        int i = 0;
        while (i < this.activity.selectedTags.size())
        {
          int k = j;
          if (localTags.contains((String)this.activity.selectedTags.get(i))) {
            k = j + 1;
          }
          i += 1;
          j = k;
        }
        // Example: selected [a, b] and theme tags [a, c] give j = 1, not 2, so the theme is
        // dropped; with no selected tags, j = 0 equals size 0 and every theme passes.
        if (j == this.activity.selectedTags.size()) {
          localArrayList.add(localThemeInfo);
        }
      }
      this.activity.filteredThemes.clear();
      this.activity.filteredThemes.addAll(localArrayList);
      paramMessage = Message.obtain();
      paramMessage.what = 7;
      this.activity.uiHandler.sendMessage(paramMessage);
    }
  }
}
