package com.welrovan.os14.switchwidget.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A grid of the adapter's views in a fixed number of columns. A long press picks a cell up, and
 * dropping it on another cell swaps the two, through {@link DragGridAdapter#moveItem}.
 */
public class DraggableGridView extends ViewGroup {
    private DragGridAdapter adapter;
    private int columnCount = 4;
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean scrollEnabled = true;
    private int dragged = -1;
    private float downX;
    private float downY;
    private final Runnable pickUp = this::pickUp;

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(DragGridAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i));
        }
    }

    public void setColumnCount(int count) {
        columnCount = count;
        requestLayout();
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
        requestLayout();
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
        requestLayout();
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    /** The cell under the point, or -1. */
    public int getPositionAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    private void pickUp() {
        dragged = getPositionAt(downX, downY);
        if (dragged >= 0) {
            getChildAt(dragged).setAlpha(0.5f);
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragged = -1;
            postDelayed(pickUp, ViewConfiguration.getLongPressTimeout());
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(pickUp);
        }
        return dragged >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    View child = getChildAt(dragged);
                    child.setTranslationX(ev.getX() - downX);
                    child.setTranslationY(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(pickUp);
                if (dragged >= 0) {
                    View child = getChildAt(dragged);
                    child.setTranslationX(0);
                    child.setTranslationY(0);
                    child.setAlpha(1f);
                    int target = getPositionAt(ev.getX(), ev.getY());
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && target >= 0 && target != dragged) {
                        swapChildren(dragged, target);
                        adapter.moveItem(dragged, target);
                    }
                    dragged = -1;
                }
                return true;
        }
        return false;
    }

    private void swapChildren(int a, int b) {
        int low = Math.min(a, b);
        int high = Math.max(a, b);
        View lowView = getChildAt(low);
        View highView = getChildAt(high);
        removeViewAt(high);
        removeViewAt(low);
        addView(highView, low);
        addView(lowView, high);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = (width - horizontalSpacing * (columnCount - 1)) / columnCount;
        int rows = (getChildCount() + columnCount - 1) / columnCount;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(width, rows * cell + Math.max(0, rows - 1) * verticalSpacing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = (r - l - horizontalSpacing * (columnCount - 1)) / columnCount;
        for (int i = 0; i < getChildCount(); i++) {
            int left = (i % columnCount) * (cell + horizontalSpacing);
            int top = (i / columnCount) * (cell + verticalSpacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
