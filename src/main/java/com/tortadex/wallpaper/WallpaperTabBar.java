package com.tortadex.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of text tabs over a pager: the current tab shows in full, the others faded, and the
 * current tab follows the pager's page.
 */
public class WallpaperTabBar extends LinearLayout {

    public WallpaperTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Adds the tab at the index; a tap on it calls the listener. */
    public void addTab(int index, String title, View.OnClickListener listener) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(16);
        tab.setOnClickListener(listener);
        addView(tab, index, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setViewPager(ViewPager pager) {
        pager.addOnPageChangeListener(new PageFollower());
    }

    public void setCurrentTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
            getChildAt(i).setAlpha(i == index ? 1f : 0.5f);
        }
    }

    /** Marks the tab of the page the pager settles on. */
    class PageFollower extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            setCurrentTab(position);
        }
    }
}
