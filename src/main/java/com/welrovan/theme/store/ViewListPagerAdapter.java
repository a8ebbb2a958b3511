/*
 * Pages a ViewPager through a fixed list of prebuilt views, adding and removing each view by its
 * position and using the view itself as the page key.
 */
package com.welrovan.theme.store;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ViewListPagerAdapter
  extends PagerAdapter
{
  /**
   * The constructor overwrites this initial empty list with the one passed in.
   */
  List<View> pages = new ArrayList();
  
  public ViewListPagerAdapter(ArrayList<View> paramArrayList)
  {
    this.pages = paramArrayList;
  }
  
  @Override
  public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    ((ViewPager)paramViewGroup).removeView((View)this.pages.get(paramInt));
  }
  
  @Override
  public int getCount()
  {
    return this.pages.size();
  }
  
  @Override
  public Object instantiateItem(View paramView, int paramInt)
  {
    ((ViewPager)paramView).addView((View)this.pages.get(paramInt));
    // Returning the view itself makes the identity test in isViewFromObject match the page.
    return this.pages.get(paramInt);
  }
  
  @Override
  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }
  
  @Override
  public void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader) {}
  
  @Override
  public Parcelable saveState()
  {
    // No page state is saved, and restoreState correspondingly does nothing.
    return null;
  }
  
  @Override
  public void startUpdate(View paramView) {}
}
