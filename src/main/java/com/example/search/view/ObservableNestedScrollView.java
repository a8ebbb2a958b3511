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
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downEvent = MotionEvent.obtain(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downEvent != null) {
                        touchListener.onTouchMove(downEvent, ev);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (downEvent != null) {
                        touchListener.onTouchUp(downEvent, ev);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchListener.onTouchCancel();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
