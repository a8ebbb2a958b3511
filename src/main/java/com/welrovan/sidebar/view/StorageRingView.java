package com.welrovan.sidebar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A ring drawn behind the storage button: a pale full circle and, over it, the used part as an
 * arc of the given sweep.
 */
public class StorageRingView extends Drawable {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int sweepAngle;

    public StorageRingView(Context context) {
        float stroke = 6 * context.getResources().getDisplayMetrics().density;
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setStrokeWidth(stroke);
        this.trackPaint.setColor(0x55FFFFFF);
        this.arcPaint.setStyle(Paint.Style.STROKE);
        this.arcPaint.setStrokeWidth(stroke);
        this.arcPaint.setColor(0xFFFFFFFF);
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float inset = this.trackPaint.getStrokeWidth() / 2;
        this.oval.set(getBounds());
        this.oval.inset(inset, inset);
        canvas.drawArc(this.oval, 0, 360, false, this.trackPaint);
        canvas.drawArc(this.oval, -90, this.sweepAngle, false, this.arcPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.arcPaint.setAlpha(alpha);
        this.trackPaint.setAlpha(alpha / 3);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.arcPaint.setColorFilter(colorFilter);
        this.trackPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
