package com.welrovan.os14.draggablegridviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A grid of the adapter's views laid out in horizontal pages. Swiping turns the page; a long press
 * picks an item up, and dropping it elsewhere moves it there and tells the rearrange listener.
 */
public class DraggableGridViewPager extends ViewGroup {

    /** Told when a dragged item is dropped at a new position. */
    public interface OnRearrangeListener {
        void onRearrange(int oldIndex, int newIndex);
    }

    /** Told when another page is shown. */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private static final int COLUMNS = 4;
    private static final int ROWS = 5;

    private ListAdapter adapter;
    private OnRearrangeListener rearrangeListener;
    private OnPageChangeListener pageChangeListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    private final Scroller scroller;
    private final int touchSlop;
    private int currentPage;
    private int dragged = -1;
    private float downX;
    private float downY;
    private float lastX;
    private boolean paging;
    private final Runnable pickUp = this::pickUp;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public DraggableGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    public void setOnRearrangeListener(OnRearrangeListener listener) {
        rearrangeListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public int getPageCount() {
        return Math.max(1, (getChildCount() + COLUMNS * ROWS - 1) / (COLUMNS * ROWS));
    }

    public int getCurrentItem() {
        return currentPage;
    }

    public void setCurrentItem(int page) {
        page = Math.max(0, Math.min(getPageCount() - 1, page));
        boolean changed = page != currentPage;
        currentPage = page;
        scroller.startScroll(getScrollX(), 0, page * getWidth() - getScrollX(), 0, 250);
        postOnAnimation(this::scrollStep);
        if (changed && pageChangeListener != null) {
            pageChangeListener.onPageSelected(page);
        }
    }

    private void scrollStep() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postOnAnimation(this::scrollStep);
        }
    }

    /** The item under a point of this view (not of its scrolled content), or -1. */
    public int getPositionAt(float x, float y) {
        float cx = x + getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (cx >= child.getLeft() && cx < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    private void pickUp() {
        int position = getPositionAt(downX, downY);
        if (position < 0) {
            return;
        }
        View child = getChildAt(position);
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(null, child, position, position);
        }
        dragged = position;
        child.setAlpha(0.5f);
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragged = -1;
                paging = false;
                postDelayed(pickUp, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged < 0 && Math.abs(ev.getX() - downX) > touchSlop) {
                    removeCallbacks(pickUp);
                    paging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(pickUp);
                break;
        }
        return dragged >= 0 || paging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                postDelayed(pickUp, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    View child = getChildAt(dragged);
                    child.setTranslationX(ev.getX() - downX);
                    child.setTranslationY(ev.getY() - downY);
                } else if (paging || Math.abs(ev.getX() - downX) > touchSlop) {
                    removeCallbacks(pickUp);
                    paging = true;
                    scrollBy((int) (lastX - ev.getX()), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(pickUp);
                if (dragged >= 0) {
                    drop(ev);
                } else if (paging) {
                    float dx = ev.getX() - downX;
                    setCurrentItem(Math.abs(dx) > getWidth() / 4f ? currentPage + (dx < 0 ? 1 : -1) : currentPage);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && itemClickListener != null) {
                    int position = getPositionAt(ev.getX(), ev.getY());
                    if (position >= 0) {
                        itemClickListener.onItemClick(null, getChildAt(position), position, position);
                    }
                }
                paging = false;
                return true;
        }
        return false;
    }

    private void drop(MotionEvent ev) {
        View child = getChildAt(dragged);
        child.setTranslationX(0);
        child.setTranslationY(0);
        child.setAlpha(1f);
        int target = getPositionAt(ev.getX(), ev.getY());
        int from = dragged;
        dragged = -1;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && target >= 0 && target != from) {
            removeViewAt(from);
            addView(child, target);
            if (rearrangeListener != null) {
                rearrangeListener.onRearrange(from, target);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int w = MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(height / ROWS, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int cellWidth = width / COLUMNS;
        int cellHeight = (b - t) / ROWS;
        for (int i = 0; i < getChildCount(); i++) {
            int page = i / (COLUMNS * ROWS);
            int index = i % (COLUMNS * ROWS);
            int left = page * width + (index % COLUMNS) * cellWidth;
            int top = (index / COLUMNS) * cellHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}
