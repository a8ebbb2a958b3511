/*
 * Lists sort options for ThemeTabActivity, one row per value. Each row is labelled from the
 * parallel label array, and only rows whose value equals the selected one are checked.
 */
package com.welrovan.theme.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

class ThemeOptionAdapter
  extends BaseAdapter
{
  final ThemeTabActivity activity;
  final int[] values;
  final int selectedValue;
  final String[] labels;
  
  ThemeOptionAdapter(ThemeTabActivity paramThemeTabActivity, int[] paramArrayOfInt, int paramInt, String[] paramArrayOfString)
  {
    this.activity = paramThemeTabActivity;
    this.values = paramArrayOfInt;
    this.selectedValue = paramInt;
    this.labels = paramArrayOfString;
  }
  
  @Override
  public int getCount()
  {
    // The count follows values, so labels needs at least as many entries or getItem and getView
    // would overrun it.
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
    // This loop body runs once: a matching value checks the box and returns inside, and any other
    // value breaks out to uncheck it.
    for (;;)
    {
      localTextView = (TextView)paramView.findViewById(R.id.sort_option_title);
      localCheckedTextView = (CheckedTextView)paramView.findViewById(R.id.sort_option_check);
      localTextView.setText(this.labels[paramInt]);
      // Example: values {0, 1, 2} with selected 1 checks only the second row; the explicit uncheck
      // matters because recycled rows keep their old state.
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
