package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A page that is only measured, never shown: it tells how wide a widget of so many cells is on
 * the edit mode's pages.
 */
public class PagedViewCellLayout extends ViewGroup {
    private final int mCellCountX = 4;
    private int mCellWidth;

    public PagedViewCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The width of a span of cells. */
    public int estimateCellWidth(int hSpan) {
        return hSpan * mCellWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mCellWidth = (width - getPaddingLeft() - getPaddingRight()) / Math.max(1, mCellCountX);
        setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
