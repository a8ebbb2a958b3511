package com.welrovan.os14.launcher.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A filled rectangle whose corners are smooth (continuous) bezier curves, as on search bars.
 */
public class BezierRoundCornerDrawable extends Drawable {
    /** How far the curve starts before the corner, as a multiple of the radius. */
    private static final float SMOOTHING = 1.28f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mRadius;

    public void setRadius(float radius) {
        mRadius = radius;
        buildPath(getBounds());
        invalidateSelf();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        buildPath(bounds);
    }

    private void buildPath(Rect b) {
        mPath.reset();
        if (b.isEmpty()) {
            return;
        }
        float r = Math.min(mRadius * SMOOTHING, Math.min(b.width(), b.height()) / 2f);
        float l = b.left, t = b.top, rt = b.right, bm = b.bottom;
        mPath.moveTo(l + r, t);
        mPath.lineTo(rt - r, t);
        mPath.cubicTo(rt, t, rt, t, rt, t + r);
        mPath.lineTo(rt, bm - r);
        mPath.cubicTo(rt, bm, rt, bm, rt - r, bm);
        mPath.lineTo(l + r, bm);
        mPath.cubicTo(l, bm, l, bm, l, bm - r);
        mPath.lineTo(l, t + r);
        mPath.cubicTo(l, t, l, t, l + r, t);
        mPath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
