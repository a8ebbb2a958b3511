/*
 * Hosts child views over a BlurDrawable background of the wallpaper and clips everything to a
 * rounded rectangle. The constructor reads the blur and corner radii from XML attributes. It
 * builds the drawable from the Launcher's wallpaper provider or, outside the launcher, from the
 * shared provider after asking it to refresh. Attach and detach events are forwarded to the
 * drawable. Calls to setTranslationX only move the blur's horizontal offset so the blur lines up
 * with where the view sits on screen.
 */
package com.welrovan.os14.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.blur.BlurDrawable;
import com.welrovan.os14.launcher.blur.BlurWallpaperProvider;
import com.welrovan.os14.launcher.util.BackupUtil;

public class BlurConstraintLayout extends ConstraintLayout {
	private int blurRadius;
	private float cornerRadius;
	private final Rect clipRect;

	BlurDrawable blurDrawable;
	int[] location;
	private int lastScreenX;
	int lastScreenY;

	private Path clipPath;
	private RectF clipRectF;

	public BlurConstraintLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.BlurConstraintLayout);
		// Styleable index 1 holds the blur radius (default 4) and index 0 the corner radius, which
		// defaults to the sidebar card radius resource in pixels.
		blurRadius = ta.getInt(1, 4);
		cornerRadius = ta.getDimension(0, getResources()
				.getDimensionPixelSize(R.dimen.sidebar_card_corner_radius));
		ta.recycle();
		clipRect = new Rect();
		location = new int[2];
		// A value of -1 marks that no X position has been sent to the drawable yet.
		lastScreenX = -1;
		lastScreenY = -1;

		clipPath = new Path();
		clipRectF = new RectF();

		if (context instanceof Launcher) {
			blurDrawable = new BlurDrawable(
					((Launcher) context).mBlurWallpaperProvider,
					cornerRadius, blurRadius);
		} else {
			// outside the launcher the blur is drawn without rounded corners
			cornerRadius = 0;
			// Without a Launcher there is no provider to borrow, so the shared instance is fetched
			// and refreshed asynchronously, and the blur radius is fixed at 3 rather than taken
			// from the attribute.
			BlurWallpaperProvider bwp = BlurWallpaperProvider
					.getInstance(context);
			bwp.updateAsync();
			blurDrawable = new BlurDrawable(bwp, cornerRadius, 3);
		}
		setBackgroundDrawable(blurDrawable);

		// The listener is given this view so it can react when the view tree scrolls.
		getViewTreeObserver().addOnScrollChangedListener(
				new BlurScrollListener(this));
	}

	@Override
	public void draw(Canvas canvas) {
		// The rounded path is rebuilt on every draw from the current size, so it follows resizes
		// without a separate size-change hook.
		clipRectF.set(0, 0, getWidth(), getHeight());
		BackupUtil.setRoundPath(clipPath, clipRectF, null, cornerRadius);
		// Below KitKat neither the anti-alias filter nor the path clip is applied, so children are
		// drawn with square corners.
		if (Utilities.ATLEAST_KITKAT) {
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.clipPath(clipPath);
		}
		super.draw(canvas);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (this.blurDrawable != null) {
			this.blurDrawable.onViewAttached();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (this.blurDrawable != null) {
			this.blurDrawable.onViewDetached();
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Clip bounds are reset only when the layout bounds changed, covering 0..width by
		// 0..height; any exception is swallowed so layout still completes.
		if (changed) {
			try {
				if (this.blurDrawable != null) {
					int width = getWidth();
					int height = getHeight();
					if (Utilities.ATLEAST_KITKAT) {
						this.clipRect.set(0, 0, width, height);
						setClipBounds(clipRect);
					}
				}
			} catch (Throwable localThrowable) {
			}
		}
	}

	// the view itself is not translated; only the blur offset follows the screen position
	@Override
	public void setTranslationX(float paramFloat) {
		if (this.blurDrawable != null) {
			getLocationOnScreen(this.location);
			// The drawable is updated only when the on-screen X differs from the value last sent,
			// so repeated calls at the same position cost nothing beyond the location lookup.
			if (this.location[0] != this.lastScreenX) {
				int i = this.location[0];
				this.lastScreenX = i;
				this.blurDrawable.setPositionX(i);
			}
		}
	}
}
