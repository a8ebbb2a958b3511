package com.welrovan.os14.launcher.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * A "glass" background: the part of the blurred wallpaper behind the view, with rounded corners
 * and a light (or, in night mode, dark) veil over it.
 */
public class BlurDrawable extends Drawable implements BlurWallpaperProvider.Listener {
    /** Told when the veil changes between light and dark. */
    public interface OnNightModeChangedListener {
        void onNightModeChanged(boolean enableNightMode);
    }

    private final BlurWallpaperProvider mProvider;
    private final float mCornerRadius;
    private final int mBlurRadius;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint mVeilPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private final Rect mSrc = new Rect();
    private final RectF mDst = new RectF();
    private float mPositionX;
    private float mPositionY;
    private int mBlurAlpha = 255;
    private boolean mNightMode;

    /** The area to draw, in the drawable's own pixels; empty means its bounds. */
    public final RectF mRect = new RectF();
    /** Draws the veil even where no wallpaper can be blurred. */
    public boolean fakeAuiGlass;
    public OnNightModeChangedListener onNightModeChangedListener;

    public BlurDrawable(BlurWallpaperProvider provider, float cornerRadius, int blurRadius) {
        mProvider = provider;
        mCornerRadius = cornerRadius;
        mBlurRadius = blurRadius;
    }

    public void setPositionX(float x) {
        if (mPositionX != x) {
            mPositionX = x;
            invalidateSelf();
        }
    }

    public void setPositionY(float y) {
        if (mPositionY != y) {
            mPositionY = y;
            invalidateSelf();
        }
    }

    public void setBlurAlpha(int alpha) {
        mBlurAlpha = alpha;
        invalidateSelf();
    }

    public void onAttached() {
        if (mProvider != null) {
            mProvider.addListener(this);
        }
    }

    public void onDetached() {
        if (mProvider != null) {
            mProvider.removeListener(this);
        }
    }

    public void onViewAttached() {
        onAttached();
    }

    public void onViewDetached() {
        onDetached();
    }

    @Override
    public void onWallpaperChanged() {
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        RectF area = new RectF(mRect.isEmpty() ? new RectF(getBounds()) : mRect);
        boolean nightMode = mProvider != null && SettingData.getNightModeEnable(mProvider.getContext());
        if (nightMode != mNightMode) {
            mNightMode = nightMode;
            if (onNightModeChangedListener != null) {
                onNightModeChangedListener.onNightModeChanged(nightMode);
            }
        }
        mClip.reset();
        mClip.addRoundRect(area, mCornerRadius, mCornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        Bitmap blurred = mProvider != null && !mProvider.isLiveWallpaper()
                ? mProvider.getBlurredWallpaper(mBlurRadius) : null;
        if (blurred != null) {
            int scale = BlurWallpaperProvider.DOWNSCALE;
            mSrc.set((int) ((mPositionX + area.left) / scale), (int) ((mPositionY + area.top) / scale),
                    (int) Math.ceil((mPositionX + area.right) / scale),
                    (int) Math.ceil((mPositionY + area.bottom) / scale));
            mDst.set(area);
            mPaint.setAlpha(mBlurAlpha);
            canvas.drawBitmap(blurred, mSrc, mDst, mPaint);
        }
        if (blurred != null || fakeAuiGlass) {
            int veil = mNightMode ? Color.argb(0x99, 0x1c, 0x1c, 0x1e) : Color.argb(0x55, 0xff, 0xff, 0xff);
            mVeilPaint.setColor(veil);
            mVeilPaint.setAlpha(Color.alpha(veil) * mBlurAlpha / 255);
            canvas.drawRect(area, mVeilPaint);
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        setBlurAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
