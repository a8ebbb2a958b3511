package com.example.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that reports the drags made on it, also past its ends.
 */
public class OverScrollRecyclerView extends RecyclerView {

    public interface OnOverScrollTouchListener {
        void onTouchMove(MotionEvent down, MotionEvent move);

        void onTouchUp(MotionEvent down, MotionEvent move);

        void onTouchCancel();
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
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downEvent = MotionEvent.obtain(ev);
                    break;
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
        }
        return super.dispatchTouchEvent(ev);
    }
}
