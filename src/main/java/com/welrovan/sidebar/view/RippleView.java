package com.welrovan.sidebar.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A container that answers a tap with a ripple from the touch point and then tells its listener.
 */
public class RippleView extends RelativeLayout implements View.OnClickListener {
    /** Told once the tap's ripple has started. */
    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener listener;
    private float touchX;
    private float touchY;
    private float radius;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        this.paint.setColor(0x33000000);
        setOnClickListener(this);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchX = event.getX();
            this.touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, Math.max(getWidth(), getHeight()));
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            this.radius = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
        if (this.listener != null) {
            this.listener.onComplete(this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.radius > 0 && this.radius < Math.max(getWidth(), getHeight())) {
            canvas.drawCircle(this.touchX, this.touchY, this.radius, this.paint);
        }
    }
}
