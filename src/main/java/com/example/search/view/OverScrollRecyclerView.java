package com.example.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that reports the drags made on it, also past its ends.
 */
public class OverScrollRecyclerView extends RecyclerView {

    public interface OnOverScrollTouchListener extends ObservableNestedScrollView.OnNestedTouchListener {
    }

    private OnOverScrollTouchListener listener;
    private MotionEvent downEvent;

    public OverScrollRecyclerView(Context context) {
        super(context);
    }

    public OverScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverScrollListener(OnOverScrollTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener != null) {
            downEvent = ObservableNestedScrollView.report(listener, downEvent, ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
