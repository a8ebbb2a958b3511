package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * The row of dots under the desktop pages: one dot a page, the current page's dot lit.
 */
public class PageIndicator extends LinearLayout {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_DRAWER = 1;

    private int mIndicatorType = TYPE_NORMAL;
    private boolean mShowDrawerArrow;
    private int mActiveColor = Color.WHITE;
    private int mInactiveColor = 0x80ffffff;
    private int mActivePage = -1;
    private final int mDotSize;
    private final int mDotMargin;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mDotSize = Utilities.pxFromDp(7, getResources().getDisplayMetrics());
        mDotMargin = Utilities.pxFromDp(4, getResources().getDisplayMetrics());
        int color = SettingData.getPageIndicatorColor(context);
        mActiveColor = color | 0xff000000;
        mInactiveColor = (color & 0x00ffffff) | 0x66000000;
    }

    /** Shows one dot a page. */
    public void setPageCount(int count) {
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(mDotSize, mDotSize);
            lp.leftMargin = lp.rightMargin = mDotMargin;
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            dot.setBackground(d);
            addView(dot, lp);
        }
        if (mActivePage >= count) {
            mActivePage = count - 1;
        }
        updateDots();
    }

    public int getPageCount() {
        return getChildCount();
    }

    /** Lights the page's dot. */
    public void setActivePage(int page) {
        mActivePage = page;
        updateDots();
    }

    public int getActivePage() {
        return mActivePage;
    }

    private void updateDots() {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable d = (GradientDrawable) getChildAt(i).getBackground();
            d.setColor(i == mActivePage ? mActiveColor : mInactiveColor);
            getChildAt(i).setSelected(i == mActivePage);
        }
    }

    public void setmIndicatorType(int type) {
        mIndicatorType = type;
    }

    public void setmShowDrawerArrow(boolean show) {
        mShowDrawerArrow = show;
    }

    /** The drawer's light style: dots in the given colour. */
    public void setDrawerLightStyleColor(int color) {
        mActiveColor = color | 0xff000000;
        mInactiveColor = (color & 0x00ffffff) | 0x66000000;
        updateDots();
    }

    /** Fades the dots (the app library fades them as it slides in). */
    public void setballAlpha(float alpha) {
        setAlpha(alpha);
    }
}
