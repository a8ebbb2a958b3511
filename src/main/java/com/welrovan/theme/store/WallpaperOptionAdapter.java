/*
 * Lists live wallpaper sort options for LiveWallpaperActivity, one row per value, with each
 * caption taken from the parallel labels. A check mark appears only where the value equals the one
 * passed as selected.
 */
package com.welrovan.theme.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

class WallpaperOptionAdapter
  extends BaseAdapter
{
  final LiveWallpaperActivity activity;
  final int[] values;
  final int selectedValue;
  final String[] labels;
  
  WallpaperOptionAdapter(LiveWallpaperActivity paramLiveWallpaperActivity, int[] paramArrayOfInt, int paramInt, String[] paramArrayOfString)
  {
    this.activity = paramLiveWallpaperActivity;
    this.values = paramArrayOfInt;
    this.selectedValue = paramInt;
    this.labels = paramArrayOfString;
  }
  
  @Override
  public int getCount()
  {
    // Row count follows values, so labels must be at least as long.
    return this.values.length;
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    return this.labels[paramInt];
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
      paramView = LayoutInflater.from(this.activity).inflate(R.layout.item_sort_option, paramViewGroup, false);
    }
    TextView localTextView;
    CheckedTextView localCheckedTextView;
    // Runs once: a match checks and returns early, and otherwise break leads to the uncheck below.
    for (;;)
    {
      localTextView = (TextView)paramView.findViewById(R.id.sort_option_title);
      localCheckedTextView = (CheckedTextView)paramView.findViewById(R.id.sort_option_check);
      localTextView.setText(this.labels[paramInt]);
      // Example: values {0, 1} with selected 0 checks the first row and unchecks the second, even
      // when that row was recycled checked.
      if (this.values[paramInt] != this.selectedValue) {
        break;
      }
      localCheckedTextView.setChecked(true);
      return paramView;
    }
    localCheckedTextView.setChecked(false);
    return paramView;
  }
}
