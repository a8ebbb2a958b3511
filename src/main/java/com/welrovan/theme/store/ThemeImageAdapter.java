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

/**
 * Grid adapter over a fixed list of image resources, with a label for each image at the same
 * index.
 */
public class ThemeImageAdapter
  extends BaseAdapter
{
  private Context context;
  public int[] imageIds = { 2131233000, 2131232987, 2131232999, 2131232998, 2131233004, 2131233003, 2131232991, 2131232995, 2131232994, 2131232992, 2131232990, 2131232996, 2131232988, 2131233001, 2131232989, 2131233005, 2131232993, 2131233002, 2131232997 };
  protected LayoutInflater inflater;
  /**
   * This placeholder array is replaced in the constructor by the string array resource, which must
   * have at least as many entries as imageIds.
   */
  public String[] labels = new String[this.imageIds.length];
  private int columns;
  private int itemWidth;
  
  public ThemeImageAdapter(Context paramContext)
  {
    this.context = paramContext;
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
    this.columns = this.context.getResources().getInteger(2131361883);
    // The width of one item, leaving a 5 dp gap on each side of every column. Example: screen
    // 1080, 3 columns, density 3 gives (1080 − 4×5×3) / 3 = 340.
    this.itemWidth = ((int)((ScreenConfig.screenWidth - (this.columns + 1) * 5 * ScreenConfig.density) / this.columns));
    this.labels = paramContext.getResources().getStringArray(2130903117);
  }
  
  @Override
  public int getCount()
  {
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
    if (paramView == null) {
      paramView = this.inflater.inflate(2131493479, paramViewGroup, false);
    }
    ImageView localImageView = (ImageView)paramView.findViewById(2131298489);
    TextView localTextView = (TextView)paramView.findViewById(2131298488);
    Picasso.with(this.context).load(this.imageIds[paramInt]).into(localImageView, null);
    localTextView.setText(this.labels[paramInt]);
    // The tag carries the label, so click handlers can read it from the view.
    paramView.setTag(this.labels[paramInt]);
    return paramView;
  }
}
