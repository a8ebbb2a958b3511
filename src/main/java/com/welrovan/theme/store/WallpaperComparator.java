/*
 * Orders live wallpaper items by sort value, highest first; the activity passed to the constructor
 * is not kept.
 */
package com.welrovan.theme.store;

import com.tortadex.wallpaper.WallpaperItem;

import java.util.Comparator;

class WallpaperComparator
  implements Comparator
{
  WallpaperComparator(LiveWallpaperActivity paramLiveWallpaperActivity) {}
  
  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    WallpaperItem localItem1 = (WallpaperItem)paramObject1;
    WallpaperItem localItem2 = (WallpaperItem)paramObject2;
    if (localItem1.getSortValue() > localItem2.getSortValue()) {
      // Example: values 5 and 3 give -1, so 5 sorts ahead.
      return -1;
    }
    if (localItem1.getSortValue() < localItem2.getSortValue()) {
      return 1;
    }
    return 0;
  }
}
