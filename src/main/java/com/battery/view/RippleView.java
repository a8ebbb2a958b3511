package com.battery.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame that draws a spreading circle from the touch point when clicked, and tells its listener
 * once the circle has filled the frame.
 */
public class RippleView extends FrameLayout {

    /**
     * Told when a click's ripple has finished.
     */
    public interface RippleListener {
        void onRippleClick(RippleView view);
    }

    private static final long DURATION = 250;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RippleListener listener;
    private float touchX;
    private float touchY;
    private float radius;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x33000000);
        setWillNotDraw(false);
    }

    public void setRippleListener(RippleListener listener) {
        this.listener = listener;
    }

    /**
     * Every touch inside the frame ripples, also one that a child (such as an edit button) takes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getY() >= 0
                && event.getX() <= getWidth() && event.getY() <= getHeight()) {
            startRipple();
        }
        return handled;
    }

    @Override
    public boolean performClick() {
        startRipple();
        return super.performClick();
    }

    private void startRipple() {
        float end = (float) Math.hypot(Math.max(touchX, getWidth() - touchX), Math.max(touchY, getHeight() - touchY));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, end);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            radius = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
        postDelayed(() -> {
            radius = 0;
            invalidate();
            if (listener != null) {
                listener.onRippleClick(this);
            }
        }, DURATION);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(touchX, touchY, radius, paint);
        }
    }
}
