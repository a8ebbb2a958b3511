package com.welrovan.os14.launcher.setting.dock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The dock's background in the chosen shape (pref_dock_bg_shape), colour and alpha: 0 a full
 * rectangle, 1 a rounded panel, 2 a pill; with a navigation bar the rectangle also covers it.
 */
public class ShapeDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mShape;
    private final boolean mNavigation;
    private final float mDensity;
    private boolean mIsSetting;
    private int mNavHeight;

    public ShapeDrawable(Context context, int shape, int color, int alpha, boolean navigation) {
        mShape = shape;
        mNavigation = navigation;
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setColor(color);
        mPaint.setAlpha(alpha);
    }

    /** In the settings preview the shape is drawn without the navigation-bar part. */
    public void setIsSetting(boolean isSetting) {
        mIsSetting = isSetting;
        invalidateSelf();
    }

    public void setNavHeight(int navHeight) {
        mNavHeight = navHeight;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float bottom = b.bottom;
        if (mShape == 0 && mNavigation && !mIsSetting) {
            bottom += mNavHeight;
        }
        float inset = mShape == 0 ? 0 : 8 * mDensity;
        mRect.set(b.left + inset, b.top + inset, b.right - inset, bottom - inset);
        float radius = mShape == 2 ? mRect.height() / 2f : mShape == 1 ? 24 * mDensity : 0;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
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
