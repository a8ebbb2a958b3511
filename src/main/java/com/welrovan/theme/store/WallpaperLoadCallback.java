/*
 * Receives the loader's results for LiveWallpaperActivity, replacing its wallpaper and category
 * lists. It shares the wallpapers with search, sorts them by the saved sort option and hands both
 * lists to the category view.
 */
package com.welrovan.theme.store;

import com.tortadex.category.WallpaperCategory;
import com.tortadex.search.SearchActivity;
import com.tortadex.wallpaper.WallpaperItem;
import com.tortadex.wallpaper.WallpaperLoader;

import java.util.ArrayList;

class WallpaperLoadCallback
  implements WallpaperLoader.LoadListener
{
  final LiveWallpaperActivity activity;
  
  WallpaperLoadCallback(LiveWallpaperActivity paramLiveWallpaperActivity)
  {
    this.activity = paramLiveWallpaperActivity;
  }
  
  @Override
  public void onLoadFailed(Exception paramException) {}
  
  @Override
  public void onLoaded(ArrayList<WallpaperItem> paramArrayList1, ArrayList<WallpaperCategory> paramArrayList2)
  {
    this.activity.wallpapers.clear();
    this.activity.categories.clear();
    this.activity.wallpapers.addAll(paramArrayList1);
    SearchActivity.setWallpaperItems(this.activity.wallpapers);
    this.activity.categories.addAll(paramArrayList2);
    // The sort option defaults to 0 when the preference was never written.
    LiveWallpaperActivity.sortWallpapers(this.activity, this.activity.wallpapers, this.activity.getSharedPreferences("store_pref_file", 0).getInt("live_wallpaper_sort", 0));
    this.activity.categoryView.setData(this.activity.wallpapers, this.activity.categories);
  }
}
