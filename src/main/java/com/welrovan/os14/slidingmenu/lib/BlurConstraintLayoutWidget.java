/*
 * Serves as the abstract base for sidebar widget cards that draw a wallpaper blur behind rounded,
 * clipped content. It registers itself as the BlurDrawable's night-mode listener. Each change
 * updates the stored flag that getForegroundColor reads and tints the child arrow_view. The blur's
 * X offset follows setTranslationX and its Y offset follows changed layouts. The class also
 * provides an expand/collapse height animation for child views and reads the sidebar blur
 * start/end ratios from resources.
 */
package com.welrovan.os14.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.blur.BlurDrawable;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.BackupUtil;
import com.welrovan.os14.launcher.util.PathInterpolatorV16;

public abstract class BlurConstraintLayoutWidget extends ConstraintLayout
		implements BlurDrawable.OnNightModeChangedListener {
	private int blurRadius;
	private float cornerRadius;
	
	private BlurDrawable blurDrawable;
	private int[] location;
	private int lastX;
	private int lastY;
	
	private Path clipPath;
	private RectF clipRectF;
	
	private ValueAnimator animator;
	private boolean nightMode;
	private String tag;
	private Launcher launcher;
	/**
	 * Set to 1 by an expand request and 0 by a collapse; the end listener reads it to decide
	 * whether to hide the animated view.
	 */
	private int expandState;

	public BlurConstraintLayoutWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.BlurConstraintLayoutWidget);
		blurRadius = ta.getInt(1, 5);
		cornerRadius = ta.getDimension(0, getResources()
				.getDimensionPixelSize(R.dimen.sidebar_card_corner_radius));
		ta.recycle();
		// The starting value comes from settings, and later updates arrive through
		// onNightModeChanged.
		nightMode = SettingData.getNightModeEnable(context);
		tag = "BlurConstraintLayoutWidget";
		location = new int[2];
		lastX = -1;
		lastY = -1;

		clipPath = new Path();
		clipRectF = new RectF();

		// Unlike BlurConstraintLayout, this class needs a Launcher context, and any other context
		// fails this cast.
		launcher = (Launcher) context;
		blurDrawable = new BlurDrawable(launcher.mBlurWallpaperProvider,
				cornerRadius, blurRadius);
		// Registering here routes the drawable's night-mode changes into onNightModeChanged.
		blurDrawable.onNightModeChangedListener = this;
		setBackgroundDrawable(blurDrawable);
	}

	@Override
	public void draw(Canvas canvas) {
		clipRectF.set(0, 0, getWidth(), getHeight());
		BackupUtil.setRoundPath(clipPath, clipRectF, null, cornerRadius);
		if (Utilities.ATLEAST_KITKAT) {
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.clipPath(clipPath);
		}
		super.draw(canvas);
	}

	@Override
	public void onNightModeChanged(boolean enableNightMode) {
		setNightMode(enableNightMode);
		View arrowView = findViewById(R.id.arrow_view);
		if (arrowView != null) {
			// Opaque black (0xFF000000) by day and opaque white (0xFFFFFFFF) at night, the same
			// pair getForegroundColor returns.
			int color = !enableNightMode ? -16777216 : -1;

			if (arrowView instanceof ImageView) {
				((ImageView) arrowView).setColorFilter(color);
			}
		}
	}

	/** Keeps the night mode the foreground colour follows; subclasses recolour their own views. */
	public void setNightMode(boolean enableNightMode) {
		nightMode = enableNightMode;
	}

	public final void animateViewHeight(final View view, boolean expand) {
		View parent = (View) view.getParent();
		// Measuring with the parent's content width exactly and an unspecified height yields the
		// view's natural height, which becomes the full target of the animation.
		view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft()
				- parent.getPaddingRight(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int measuredHeight = view.getMeasuredHeight();
		int from;
		int to;
		
		if (expand) {
			// The view is made visible before growing from 0, otherwise a GONE view would animate
			// invisibly.
			view.setVisibility(View.VISIBLE);
			expandState = 1;
			from = 0;
			to = measuredHeight;
		} else {
			expandState = 0;
			from = measuredHeight;
			to = 0;
		}
		
		animator = ValueAnimator.ofInt(from, to);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                view.getLayoutParams().height = value;
                // Alpha tracks the height fraction, e.g. at 150 of 300 px the view is half
                // transparent.
                view.setAlpha((float) value/ measuredHeight);
                view.requestLayout();
            }
        });
		
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public final void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				float alpha;
				View target;
				// When the animation ends, a collapse hides the view with GONE and leaves alpha at
				// 0, while an expand restores full opacity; the layout height stays at the final
				// animated value.
				if (BlurConstraintLayoutWidget.this.expandState == 0) {
					view.setVisibility(GONE);
					target = view;
					alpha = 0.0F;
				} else {
					target = view;
					alpha = 1.0F;
				}

				target.setAlpha(alpha);
			}
		});
		
		// The duration is about 2.6 ms per dp of height, e.g. 300 px at density 2.0 gives 300 ×
		// 2.6 / 2 = 390 ms.
		int duration = (int) (measuredHeight * 2.6F
				/ this.getResources().getDisplayMetrics().density);
		animator.setDuration(duration);
		TimeInterpolator interpolator;
		// Both branches use the same cubic curve (0.25, 0.1, 0.25, 1.0), with the compatibility
		// class standing in below Lollipop.
		if (Utilities.ATLEAST_LOLLIPOP) {
			interpolator = new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F);
		} else {
			interpolator = new PathInterpolatorV16(0.25F, 0.1F, 0.25F, 1.0F);
		}

		animator.setInterpolator(interpolator);
		animator.start();
	}

	public int getForegroundColor() {
		int color;
		// nightMode is read in the constructor and follows the blur drawable's night-mode changes.
		if (nightMode) {
			color = -1;
		} else {
			color = -16777216;
		}

		return color;
	}

	public float getBlurStartRatio() {
		TypedValue typedvalue = new TypedValue();
		// Resolving references and calling getFloat means the resource must be declared as a float
		// value.
		this.getResources().getValue(R.dimen.sidebar_blur_start_ratio,
				typedvalue, true);
		return typedvalue.getFloat();
	}

	public float getBlurEndRatio() {
		TypedValue typedvalue = new TypedValue();
		this.getResources().getValue(R.dimen.sidebar_blur_end_ratio, typedvalue,
				true);
		return typedvalue.getFloat();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		BlurDrawable blurDrawable = this.blurDrawable;
		if (blurDrawable != null) {
			blurDrawable.onViewAttached();
		}

		// This check is separate from nightMode: when the launcher's dark_mode preference is on,
		// the arrow is tinted half-transparent white (0x80FFFFFF) on each attach.
		if (launcher.getSharedPrefs().getBoolean("dark_mode", false)) {
			View arrowView = this.findViewById(R.id.arrow_view);
			if (arrowView != null) {
				if (arrowView instanceof ImageView) {
					((ImageView) arrowView).setColorFilter(0x80FFFFFF);
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		BlurDrawable drawable = blurDrawable;
		if (drawable != null) {
			drawable.onViewDetached();
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Y is synced only on changed layouts and only when the on-screen Y differs from the last
		// value sent; exceptions are swallowed so layout is not interrupted.
		if (changed) {
			try {
				if (blurDrawable != null && location != null) {
					if (location.length != 0) {
						getLocationOnScreen(location);
						if (lastY != location[1]) {
							// skip positions beyond the available height
							if (launcher.getDeviceProfile().availableHeightPx < location[1]) {
								return;
							}
							lastY = location[1];
							blurDrawable.setPositionY(location[1]);
						}
					}
				}
			} catch (Throwable localThrowable) {
			}
		} 
	}

	// the view itself is not translated; only the blur offset follows the screen position
	@Override
	public void setTranslationX(float paramFloat) {
		if (blurDrawable != null) {
			getLocationOnScreen(this.location);
			// As with Y, the drawable's X offset is updated only when the on-screen X differs from
			// the last value sent.
			if (this.location[0] != this.lastX) {
				int i = this.location[0];
				this.lastX = i;
				this.blurDrawable.setPositionX(i);
			}
		}
	}
}
