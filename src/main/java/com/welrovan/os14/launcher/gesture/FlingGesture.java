package com.welrovan.os14.launcher.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Tells its listener the direction of a fling: 1 left, 2 right, 3 up, 4 down.
 */
public class FlingGesture {
    public static final int FLING_LEFT = 1;
    public static final int FLING_RIGHT = 2;
    public static final int FLING_UP = 3;
    public static final int FLING_DOWN = 4;

    /** Receives the direction of each fling. */
    public interface FlingListener {
        void OnFling(int direction);
    }

    private static final int DEFAULT_MIN_VELOCITY = 1000;
    private FlingListener mListener;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private int mMinVelocity = DEFAULT_MIN_VELOCITY;
    private int mTouchSlop = 24;

    public void setListener(FlingListener listener) {
        mListener = listener;
    }

    /** Feeds an event, taking the fling speed and slop from the context's view configuration. */
    public void ForwardTouchEvent(MotionEvent ev, Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinVelocity = Math.max(configuration.getScaledMinimumFlingVelocity() * 4, 1);
        mTouchSlop = configuration.getScaledTouchSlop();
        ForwardTouchEvent(ev, false);
    }

    /** Feeds an event; with cancel, the gesture in progress is dropped. */
    public void ForwardTouchEvent(MotionEvent ev, boolean cancel) {
        if (cancel) {
            recycle();
            return;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                recycle();
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A pager that takes the gesture after its start passes no DOWN: the first move
                // starts it.
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                    mDownX = ev.getRawX();
                    mDownY = ev.getRawY();
                }
                mVelocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_UP:
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vx = mVelocityTracker.getXVelocity();
                    float vy = mVelocityTracker.getYVelocity();
                    float dx = ev.getRawX() - mDownX;
                    float dy = ev.getRawY() - mDownY;
                    recycle();
                    int direction = direction(vx, vy, dx, dy);
                    if (direction != 0 && mListener != null) {
                        mListener.OnFling(direction);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                recycle();
                break;
        }
    }

    private int direction(float vx, float vy, float dx, float dy) {
        if (Math.abs(vx) > Math.abs(vy)) {
            if (Math.abs(vx) >= mMinVelocity && Math.abs(dx) > mTouchSlop) {
                return vx < 0 ? FLING_LEFT : FLING_RIGHT;
            }
        } else if (Math.abs(vy) >= mMinVelocity && Math.abs(dy) > mTouchSlop) {
            return vy < 0 ? FLING_UP : FLING_DOWN;
        }
        return 0;
    }

    private void recycle() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
