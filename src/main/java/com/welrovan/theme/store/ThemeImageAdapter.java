/*
 * Feeds a grid with a fixed list of built-in theme images and their captions. The image ids are
 * hard-coded in display order, and the captions come from a string array resource. Both are read
 * by the same position, so the resource array must hold at least as many entries as there are
 * images.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.store.config.ScreenConfig;
import com.squareup.picasso.Picasso;

public class ThemeImageAdapter
  extends BaseAdapter
{
  private Context context;
  public int[] imageIds = { R.drawable.theme_image_14, R.drawable.theme_image_01, R.drawable.theme_image_13, R.drawable.theme_image_12, R.drawable.theme_image_18, R.drawable.theme_image_17, R.drawable.theme_image_05, R.drawable.theme_image_09, R.drawable.theme_image_08, R.drawable.theme_image_06, R.drawable.theme_image_04, R.drawable.theme_image_10, R.drawable.theme_image_02, R.drawable.theme_image_15, R.drawable.theme_image_03, R.drawable.theme_image_19, R.drawable.theme_image_07, R.drawable.theme_image_16, R.drawable.theme_image_11 };
  protected LayoutInflater inflater;
  /**
   * This sized array is replaced in the constructor by the resource array, whose own length then
   * applies.
   */
  public String[] labels = new String[this.imageIds.length];
  private int columns;
  private int itemWidth;
  
  public ThemeImageAdapter(Context paramContext)
  {
    this.context = paramContext;
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
    this.columns = this.context.getResources().getInteger(R.integer.wallpaper_thumb_columns);
    this.itemWidth = ((int)((ScreenConfig.screenWidth - (this.columns + 1) * 5 * ScreenConfig.density) / this.columns));
    this.labels = paramContext.getResources().getStringArray(R.array.theme_image_labels);
  }
  
  @Override
  public int getCount()
  {
    // imageIds is set at declaration, so the null branch only matters if a caller clears the
    // public field.
    if (this.imageIds != null) {
      return this.imageIds.length;
    }
    return 0;
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    return Integer.valueOf(this.imageIds[paramInt]);
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // A recycled row is reused as is; only its picture, caption and tag are refreshed below.
    if (paramView == null) {
      paramView = this.inflater.inflate(R.layout.grid_item_theme_image, paramViewGroup, false);
    }
    ImageView localImageView = (ImageView)paramView.findViewById(R.id.theme_image_picture);
    TextView localTextView = (TextView)paramView.findViewById(R.id.theme_image_text);
    // Picasso loads the drawable into the view asynchronously, with no callback.
    Picasso.with(this.context).load(this.imageIds[paramInt]).into(localImageView, null);
    localTextView.setText(this.labels[paramInt]);
    paramView.setTag(this.labels[paramInt]);
    return paramView;
  }
}
