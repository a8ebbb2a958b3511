package com.welrovan.os14.launcher.blur;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view whose background is the blurred wallpaper behind it.
 */
public class BlurView extends View {
    private BlurDrawable mBlurDrawable;
    private final int[] mLocation = new int[2];

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the background from the provider's wallpaper, with corners of the radius. */
    public void createBlurDrawable(BlurWallpaperProvider provider, int cornerRadius) {
        if (mBlurDrawable == null) {
            mBlurDrawable = new BlurDrawable(provider, cornerRadius, 3);
            setBackground(mBlurDrawable);
            if (isAttachedToWindow()) {
                mBlurDrawable.onAttached();
            }
        }
        getLocationOnScreen(mLocation);
        mBlurDrawable.setPositionX(mLocation[0]);
        mBlurDrawable.setPositionY(mLocation[1]);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mBlurDrawable != null) {
            mBlurDrawable.onAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBlurDrawable != null) {
            mBlurDrawable.onDetached();
        }
    }
}
