/*
 * Feeds a grid of square wallpaper thumbnails from a caller's WallpaperInfo list, loading each
 * thumb path through Picasso with a placeholder. Cell size is derived once from the screen width
 * and a column count resource. release() recycles every item and empties the list, after which the
 * adapter reports no items.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.data.WallpaperInfo;

import java.util.Iterator;
import java.util.List;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import androidx.collection.LruCache;

public class ThemeThumbAdapter
  extends BaseAdapter
{
  private int cellHeight;
  private int cellWidth;
  private Context context;
  private LruCache<String, Bitmap> bitmapCache;
  private int columns;
  protected LayoutInflater inflater;
  private List<WallpaperInfo> items;
  
  public ThemeThumbAdapter(Context paramContext, List<WallpaperInfo> paramList)
  {
    this.context = paramContext;
    // Holds at most 22 entries, since LruCache counts each entry as one by default.
    this.bitmapCache = new LruCache<>(22);
    this.items = paramList;
    this.columns = this.context.getResources().getInteger(R.integer.wallpaper_thumb_columns);
    // Example: a 1080 px wide screen with 3 columns gives (1080 - 6) / 3 = 358 px, and the height
    // equals the width.
    this.cellWidth = ((ScreenConfig.screenWidth - 6) / this.columns);
    this.cellHeight = ((int)(this.cellWidth * 1.0F));
    this.inflater = ((LayoutInflater)paramContext.getSystemService("layout_inflater"));
  }
  
  @Override
  public int getCount()
  {
    if (this.items != null) {
      return this.items.size();
    }
    return 0;
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    return (WallpaperInfo)this.items.get(paramInt);
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    if (paramView == null) {
      paramView = this.inflater.inflate(R.layout.grid_item_wallpaper_thumb, paramViewGroup, false);
    }
    // Set on every bind so recycled views keep the square height.
    paramView.getLayoutParams().height = this.cellHeight;
    WallpaperInfo localWallpaperInfo = (WallpaperInfo)this.items.get(paramInt);
    ImageView localImageView = (ImageView)paramView.findViewById(R.id.wallpaper_thumb);
    RequestCreator localRequest = Picasso.with(this.context).load(localWallpaperInfo.thumbPath);
    localRequest.placeholder(R.drawable.theme_thumb_placeholder);
    localRequest.into(localImageView, null);
    paramView.setTag(localWallpaperInfo);
    return paramView;
  }
  
  public void release()
  {
    this.inflater = null;
    // The list must still be present here, so release() is meant to run once; a second call would
    // reach the null list.
    Iterator localIterator = this.items.iterator();
    while (localIterator.hasNext()) {
      ((WallpaperInfo)localIterator.next()).recycle();
    }
    // The list is the caller's own object, so clearing it empties it for the caller too.
    this.items.clear();
    this.items = null;
    if (this.bitmapCache != null) {
      // A target size of -1 evicts every cached entry.
      this.bitmapCache.trimToSize(-1);
    }
  }
}
