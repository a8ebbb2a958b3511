/*
 * Draws a round memory gauge: a filled circle, or a boost bitmap in some launcher styles, with a
 * percentage in the middle. A coloured arc starts at 12 o'clock, and its sweep in degrees equals
 * progress. setProgress stores the angle and redraws, and animateToProgress animates from the
 * current angle down to 0 with listeners attached through addAnimationListener. Sizes and the arc
 * rectangle are computed in onSizeChanged, so onDraw relies on that having run.
 */
package com.welrovan.os14.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;

public class LoadingCircle extends View {
    private Paint paint;
    private RectF arcBounds;
    private float progress = 0;
    private float startProgress = 0;
    private float strokeWidth = 10;
    private float radius;
    private float textWidth = 0;
    private float textSize = 20;
    private float centerX;
    private float centerY;
    private float borderWidth = 3;
    private float circleRadius = 0;
    private Bitmap bitmap;
    private boolean iosStyle;
    /**
     * Fill colour of the circle or bitmap; setColor and the S10 style change it.
     */
    private int color = 0x99ffffff;

    public LoadingCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        iosStyle = TextUtils.equals("launcher_model_ios", SettingData.getLauncherModel(context));
        // The stroke is fifteen_size times 1.5, so 10 px becomes 15 px. borderWidth is zeroed, so
        // only the stroke insets the arc.
        strokeWidth = getResources().getDimension(R.dimen.fifteen_size);
        strokeWidth = strokeWidth / 2*3;
        borderWidth = 0;

        // Text size follows the desktop icon scale, except on grids of 8 or more rows or columns,
        // where a fixed size is used. The paint keeps the full size, and the field is then halved
        // for use as a baseline offset in onDraw.
        textSize = getResources().getDimension(R.dimen.twenty_five_size) * SettingData.getDesktopIconScale(context);
        if (SettingData.getDesktopGridRow(getContext())>=8||SettingData.getDesktopGridColumn(getContext())>=8){
            textSize = getResources().getDimension(R.dimen.twenty_eight_size);
        }
        paint.setTextSize(textSize);
        textSize = textSize / 2;
        // The range set here is replaced by animateToProgress before each run. The update listener
        // is the separate LoadingCircleUpdateListener class.
        animator = ValueAnimator.ofFloat(0, 270f);
        animator.addUpdateListener(new LoadingCircleUpdateListener(LoadingCircle.this));
        animator.setInterpolator(new LinearInterpolator());

        // Picks a bitmap per launcher variant. When none applies, bitmap stays null and onDraw
        // draws a plain circle.
        if (Utilities.IS_CREATIVE_LAUNCHER) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_icon_boost_creative);
            Drawable drawable = new BitmapDrawable(bitmap);
            bitmap = Utilities.createIconBitmap(drawable,getContext());
        } else if (Utilities.IS_S10_LAUNCHER) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_icon_boost_creative);
            color = 0xfffafafa;
        } else if (iosStyle) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_boost_ios);
        }
    }


    public void releaseBitmap() {
        bitmap = null;
    }

    public void setColor(int color) {
        this.color = color;
    }

    private Context context;

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void addAnimationListener(Animator.AnimatorListener animationListener) {
        animator.addListener(animationListener);
    }

    ValueAnimator animator;

    /**
     * Cancels any run in progress, then animates from the current progress to 0 over 500 ms.
     */
    public void animateToProgress() {
        startProgress = progress;

        animator.cancel();


        animator.setFloatValues(startProgress,0);
        animator.setDuration(500);
        animator.start();

    }

    Rect clipRect = new Rect();


    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The bitmap is used only when it exists and one of the three bitmap styles is active; &&
        // binds tighter than ||.
        if (bitmap == null ||!Utilities.IS_S10_LAUNCHER && !Utilities.IS_CREATIVE_LAUNCHER && !iosStyle) {
            canvas.drawCircle(centerX, centerY, circleRadius, paint);
        } else {
            canvas.getClipBounds(clipRect);
            canvas.drawBitmap(bitmap, null, clipRect, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Arc colour by angle: one colour from 280 degrees (about 77%) up, another from 180
        // degrees (50%) up, and a third for the rest.
        if (progress >= 280) {
            paint.setColor(0xFFFF7366);
        } else if (progress >= 180) {
            paint.setColor(0xFFFFA800);
        } else {
            paint.setColor(0xFF31BF00);
        }


        canvas.drawArc(arcBounds, -90, progress, false, paint);
        paint.setStrokeWidth(0);

        // The int cast applies to progress before the integer math. 270 gives 2700 / 36 = 75, so
        // "75%", and 359 gives 99.
        String text = (int) progress * 10 / 36 + "%";
        textWidth = paint.measureText(text) / 2;
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.BLACK);


        // The text is centred horizontally by subtracting half its width. The baseline sits half a
        // text size below the centre, less half a dp.
        canvas.drawText(text, centerX - textWidth, centerY + textSize - context.getResources().getDimensionPixelOffset(R.dimen.one_dp) / 2, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The radius is half the smaller side in integer division, minus the left padding. For
        // example, 101 by 80 with 4 px padding gives 40 - 4 = 36.
        radius = (w / 2 > h / 2 ? h / 2 : w / 2) - getPaddingLeft();
        circleRadius = radius;
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // The arc is inset by the padding plus half the stroke, so the full stroke width stays
        // inside the view.
        arcBounds = new RectF(getPaddingLeft() + borderWidth / 2 + strokeWidth / 2,
                getPaddingTop() + borderWidth / 2 + strokeWidth / 2, w - getPaddingRight() - borderWidth / 2 - strokeWidth / 2,
                h - getPaddingBottom() - borderWidth / 2 - strokeWidth / 2);
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
