package com.welrovan.theme.store;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welrovan.os14.ripple.layout.RippleView;

/**
 * A row of equal-width tabs over a ViewPager; the tab of the shown page is marked as selected.
 */
public class ThemeTab extends LinearLayout implements ViewPager.OnPageChangeListener {
    private final SparseArray<TextView> tabs = new SparseArray<>();
    private int selectedTab;

    public ThemeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Adds a tab titled title for page index; a tap on it goes to the listener. */
    public void addTab(int index, String title, RippleView.ExpandClickListener listener) {
        RippleView tab = new RippleView(getContext(), null);
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xFF2196F3, 0xFF757575}));
        text.setSelected(index == selectedTab);
        tab.addView(text, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tab.setOnRippleCompleteListener(listener);
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        tabs.put(index, text);
    }

    public void setSelectedTab(int index) {
        selectedTab = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.valueAt(i).setSelected(tabs.keyAt(i) == index);
        }
    }

    /** Follows the pager: the tab of each page shown is selected. */
    public void setViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        setSelectedTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
