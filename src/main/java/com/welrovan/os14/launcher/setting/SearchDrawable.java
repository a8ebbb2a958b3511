package com.welrovan.os14.launcher.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The search bar's background in the chosen style (pref_search_bar_background) and colour:
 * 0 a plain bar, 1 a pill, 2 a rounded rectangle, 3 and 4 a card for the date styles.
 */
public class SearchDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mStyle;
    private final float mDensity;

    public SearchDrawable(Context context, int style, int color, int logo) {
        mStyle = style;
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        mRect.set(getBounds());
        float radius;
        switch (mStyle) {
            case 0:
                radius = 0;
                break;
            case 1:
                radius = mRect.height() / 2f;
                break;
            default:
                radius = 8 * mDensity;
                break;
        }
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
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
