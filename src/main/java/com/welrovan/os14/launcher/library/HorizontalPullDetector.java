package com.welrovan.os14.launcher.library;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Detects a horizontal pull: once the finger passes the touch slop in an allowed direction it
 * reports the drag (displacement and velocity in px/ms) until the finger lifts, then the panel
 * settles until finishedScrolling is called.
 */
public class HorizontalPullDetector {
    /** A pull to the left (negative displacement). */
    public static final int DIRECTION_LEFT = 1;
    /** A pull to the right (positive displacement). */
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_BOTH = DIRECTION_LEFT | DIRECTION_RIGHT;

    /** A release faster than this many px/ms counts as a fling. */
    private static final float FLING_VELOCITY = 1f;
    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;

    /** Told of each drag's start, movement and end. */
    public interface Listener {
        void onDragStart(boolean start);

        boolean onDrag(float displacement, float velocity);

        void onDragEnd(float velocity, boolean fling);
    }

    public Listener mListener;
    private final float mTouchSlop;
    private int mState = STATE_IDLE;
    private int mScrollConditions;
    private boolean mIgnoreSlopWhenSettling;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private long mLastEventTime;
    private float mVelocity;
    private float mDisplacementX;

    public HorizontalPullDetector(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isIdleState() {
        return mState == STATE_IDLE;
    }

    public boolean isSettlingState() {
        return mState == STATE_SETTLING;
    }

    public boolean isDraggingOrSettling() {
        return mState == STATE_DRAGGING || mState == STATE_SETTLING;
    }

    /** The directions that start a drag; with ignoreSlop a touch during a settle takes it over. */
    public void setDetectableScrollConditions(int scrollDirectionFlags, boolean ignoreSlop) {
        mScrollConditions = scrollDirectionFlags;
        mIgnoreSlopWhenSettling = ignoreSlop;
    }

    public void finishedScrolling() {
        setState(STATE_IDLE);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mLastEventTime = ev.getEventTime();
                mVelocity = 0;
                mDisplacementX = 0;
                if (mState == STATE_SETTLING && mIgnoreSlopWhenSettling) {
                    setState(STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mDisplacementX = ev.getX() - mDownX;
                long dt = Math.max(1, ev.getEventTime() - mLastEventTime);
                mVelocity = (ev.getX() - mLastX) / dt;
                if (mState != STATE_DRAGGING && shouldScrollStart(ev)) {
                    setState(STATE_DRAGGING);
                }
                if (mState == STATE_DRAGGING && mListener != null) {
                    mListener.onDrag(mDisplacementX, mVelocity);
                }
                mLastX = ev.getX();
                mLastEventTime = ev.getEventTime();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_DRAGGING) {
                    setState(STATE_SETTLING);
                }
                break;
        }
        return true;
    }

    private boolean shouldScrollStart(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dx) < mTouchSlop || Math.abs(dx) < Math.abs(dy)) {
            return false;
        }
        return (dx < 0 && (mScrollConditions & DIRECTION_LEFT) != 0)
                || (dx > 0 && (mScrollConditions & DIRECTION_RIGHT) != 0);
    }

    private void setState(int newState) {
        if (newState == STATE_DRAGGING && mListener != null) {
            mListener.onDragStart(mState != STATE_SETTLING);
        }
        if (newState == STATE_SETTLING && mListener != null) {
            mListener.onDragEnd(mVelocity, Math.abs(mVelocity) > FLING_VELOCITY);
        }
        mState = newState;
    }
}
