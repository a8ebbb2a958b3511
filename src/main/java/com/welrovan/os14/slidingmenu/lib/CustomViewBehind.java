package com.welrovan.os14.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The menu layer under the content: it holds the menu view, sized to the menu width, and scrolls
 * with the content layer.
 */
public class CustomViewBehind extends ViewGroup {
    private View content;
    private int widthOffset;
    private float scrollScale;
    private boolean childrenEnabled = true;

    public CustomViewBehind(Context context) {
        super(context);
    }

    public void setContent(View v) {
        if (content != null) {
            removeView(content);
        }
        content = v;
        addView(content);
    }

    public void setWidthOffset(int offset) {
        widthOffset = offset;
        requestLayout();
    }

    public int getBehindWidth() {
        return Math.max(0, getWidth() - widthOffset);
    }

    public void setScrollScale(float scale) {
        scrollScale = scale;
    }

    public void setChildrenEnabled(boolean enabled) {
        childrenEnabled = enabled;
    }

    /**
     * Follows the content layer's scroll: the menu is hidden when the content covers it and slides
     * in, scaled, as the content moves right.
     */
    public void scrollBehindTo(int x) {
        int behindWidth = getBehindWidth();
        scrollTo((int) ((x + behindWidth) * scrollScale), getScrollY());
        setVisibility(x >= 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !childrenEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !childrenEnabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - widthOffset), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (content != null) {
            content.layout(0, 0, Math.max(0, r - l - widthOffset), b - t);
        }
    }
}
