/*
 * Places adapter-built views at adapter-supplied points given in screen pixels, rescaled to the
 * view's own size. populate, which setAdapter triggers, builds one child per slot index from 0 to
 * getAppsCount() - 1, skips slots for which the adapter returns null, and records each child's
 * slot index. onMeasure lets children size themselves. onLayout asks the adapter for the position
 * of each recorded index and centres the child on that point. While scale is still 0, every child
 * lands on the view's centre.
 */
package com.welrovan.os14.widget.freestyle.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ShapeView extends ViewGroup {

    private float screenWidth;
    private float scale;
    private Adapter adapter;
    /**
     * children and childIndexes are parallel lists: entry i of childIndexes is the adapter slot of
     * child i.
     */
    private List<View> children = new ArrayList<>();
    private List<Integer> childIndexes = new ArrayList<>();
    private int viewWidth;
    private float cellSize;


    /**
     * A slot's point in screen pixels, as returned by an adapter's getPosition.
     */
    public static class Position {
        public int x;
        public int y;

        public Position(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Contract between the view and its slot providers: getAppsCount bounds the indexes populate
     * requests, getItem may return null to leave a slot out, and getPosition gives each slot's
     * point in screen pixels.
     */
    public interface Adapter {

        View getItem(int index);

        Position getPosition(int index);

        void setApps(List<FreeStyleAppInfo> apps);

        void setSwitchPattern(int pattern);

        void setAppsCount(int count);

        int getAppsCount();

        int getSlotCount();

        int getColumnCount();

        int getMaxVisible();

        int getLayoutId();

        void setShowTitle(boolean visible);

        void setLayoutSize(int size);

    }

    public ShapeView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Rebuilds every child from scratch, so changes to the adapter's apps, pattern or count show
     * only after this runs again.
     */
    public void populate() {
        children.clear();
        childIndexes.clear();
        removeAllViews();

        if(adapter == null) {
            return;
        }

        for (int i = 0; i < adapter.getAppsCount(); i++) {
            View child = adapter.getItem(i);
            if(child != null) {
                children.add(child);
                childIndexes.add(i);
                addView(child);
            }
        }

        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        populate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        viewWidth = getWidth();
        // cellSize converts screen-pixel points into this view: the smaller side divided by the
        // screen width, times scale. Example: screenWidth 1080, a 540 by 600 view and scale 1 give
        // cellSize 0.5, a centred square of 540 and an offset of (0, 30). The point (540, 108)
        // then maps to (270, 84) before the child is centred on it.
        cellSize = (1f * Math.min(getHeight(), viewWidth) / screenWidth) * scale;
        if(adapter == null) {
            return;
        }
        // Position is looked up by the adapter index recorded for each child in populate, so
        // skipped slots do not shift later children.
        for (int i = 0; i < children.size(); i++) {
            View child = children.get(i);
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            if(adapter != null) {

                Position position = adapter.getPosition(childIndexes.get(i));
                int size = (int) Math.min(getWidth() * scale, getHeight() * scale);
                int childLeft = (int) (position.x * cellSize) + (int) ((getWidth() - size) / 2f);
                int childTop = (int) (position.y * cellSize) + (int) ((getHeight() - size) / 2f) - measuredHeight / 2;
                // center the child horizontally on its slot
                childLeft = childLeft - measuredWidth / 2;

                child.layout(childLeft, childTop, childLeft + measuredWidth, childTop + measuredHeight);

            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Measure all child views
        measureChildren(0, 0);
        // The view takes whatever size its parent offers, regardless of where the children fall.
        setMeasuredDimension(widthSize, heightSize);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so each child's touch and click listeners receive the gestures.
        return false;
    }
}
