package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The dock's pager: a PagedView that also notices a vertical swipe over it, the dock gesture
 * (touch state 5).
 */
public abstract class PagedView2 extends PagedView {
    protected static final int TOUCH_STATE_GESTURE = 5;

    protected boolean mVertical;
    protected boolean mDeferScrollUpdate;
    protected boolean mContentIsRefreshable = true;

    public PagedView2(Context context) {
        this(context, null);
    }

    public PagedView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_STATE_REST
                && mActivePointerId != INVALID_POINTER) {
            determineGestureStart(ev);
        }
        return intercept || mTouchState == TOUCH_STATE_GESTURE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchState == TOUCH_STATE_GESTURE) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTouchState = TOUCH_STATE_REST;
                mActivePointerId = INVALID_POINTER;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Decides whether a move starts the dock gesture; the dock itself decides when. */
    protected void determineGestureStart(MotionEvent ev) {
    }

    /** Starts the dock gesture once the finger has moved up or down past the slop (scaled). */
    protected void determineGestureStart(MotionEvent ev, float touchSlopScale) {
        final int pointerIndex = ev.findPointerIndex(mActivePointerId);
        if (pointerIndex == -1) {
            return;
        }
        final float y = ev.getY(pointerIndex);
        final float x = ev.getX(pointerIndex);
        final int yDiff = (int) Math.abs(y - mLastMotionY);
        final int xDiff = (int) Math.abs(x - mLastMotionX);
        if (yDiff > Math.round(touchSlopScale * mTouchSlop) && yDiff > xDiff) {
            mTouchState = TOUCH_STATE_GESTURE;
            cancelCurrentPageLongPress();
        }
    }
}
