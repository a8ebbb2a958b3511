package com.example.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that reports its scroll changes and the drags made on it.
 */
public class ObservableNestedScrollView extends NestedScrollView {

    public interface OnScrollChangeListener {
        void onScrollChanged(ObservableNestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public interface OnNestedTouchListener {
        void onTouchMove(MotionEvent down, MotionEvent move);

        void onTouchUp(MotionEvent down, MotionEvent move);

        void onTouchCancel();
    }

    private OnScrollChangeListener scrollChangeListener;
    private OnNestedTouchListener touchListener;
    private MotionEvent downEvent;

    public ObservableNestedScrollView(Context context) {
        super(context);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The distance a touch must travel before it counts as a drag. */
    public float getTopOffset() {
        return ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setScrollListener(OnNestedTouchListener listener) {
        this.touchListener = listener;
    }

    public void setScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            downEvent = report(touchListener, downEvent, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Tells the listener of the touch, beside the down event it started with; returns the down event to keep. */
    static MotionEvent report(OnNestedTouchListener listener, MotionEvent downEvent, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return MotionEvent.obtain(ev);
            case MotionEvent.ACTION_MOVE:
                if (downEvent != null) {
                    listener.onTouchMove(downEvent, ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downEvent != null) {
                    listener.onTouchUp(downEvent, ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                listener.onTouchCancel();
                break;
            default:
                break;
        }
        return downEvent;
    }
}
