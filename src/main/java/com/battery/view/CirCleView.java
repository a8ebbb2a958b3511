package com.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that pulses outwards one step per advance() and starts small again on reset().
 */
public class CirCleView extends View {

    private static final int STEPS = 51;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;

    public CirCleView(Context context) {
        this(context, null);
    }

    public CirCleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF4CAF50);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void advance() {
        if (step < STEPS) {
            step++;
        }
        invalidate();
    }

    public void reset() {
        step = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        if (max <= 0) {
            return;
        }
        float fraction = step / (float) STEPS;
        paint.setAlpha((int) (255 * (1 - fraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * (0.5f + fraction / 2), paint);
    }
}
