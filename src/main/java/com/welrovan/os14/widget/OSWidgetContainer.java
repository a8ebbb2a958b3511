/*
 * Paints a rounded-corner background behind its children. The background is either a vertical
 * gradient from startColor to endColor, or a drawable fitted to the same rounded rectangle. For a
 * bitmap, draw() fills the path on a software layer and then draws the bitmap with SRC_IN, so only
 * the rounded area shows. Other drawables become the normal background, and the canvas is clipped
 * to the rounded path before they are painted. The gradient is built lazily in dispatchDraw and
 * rebuilt only after invalidateGradient, so colour setters need that call to take effect once a
 * gradient exists.
 */
package com.welrovan.os14.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.util.BackupUtil;

public class OSWidgetContainer extends FrameLayout {

    int cornerRadius;
    PaintFlagsDrawFilter drawFilter;//防锯齿
    Path clipPath;
    RectF bounds;
    Paint paint;
    PorterDuffXfermode xfermode;

    public OSWidgetContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipPath  = new Path();
        bounds = new RectF();
        paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        initPaints();
    }

    public OSWidgetContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clipPath  = new Path();
        bounds = new RectF();
        paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        initPaints();
    }

    private void initPaints() {
        // The corner radius comes from the corner_radius dimension in whole pixels. SRC_IN is the
        // mode that keeps the bitmap only where the rounded path was drawn.
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.corner_radius);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // The gradient is painted when there is no background drawable, or once after
        // invalidateGradient. The flag is cleared after drawing, so a dirty flag forces one
        // gradient pass even when a drawable is set.
        if (backgroundImage == null||gradientDirty) {
            if (gradient == null||gradientDirty){
                // Runs from top centre to bottom centre using the size at creation time; CLAMP
                // extends the end colours beyond that span.
                gradient = new LinearGradient(
                        getWidth()/2f,
                        0,
                        getWidth()/2f,
                        getHeight(),
                        startColor,
                        endColor,
                        Shader.TileMode.CLAMP);
                 paint.setShader(gradient);
            }
            bounds.top = 0;
            bounds.left = 0;
            bounds.right = getWidth();
            bounds.bottom = getHeight();
            BackupUtil.setRoundPath(clipPath,bounds,null,cornerRadius);
            canvas.drawPath(clipPath, paint);
            gradientDirty = false;
        }
        super.dispatchDraw(canvas);
    }

    LinearGradient gradient;
    private boolean gradientDirty;

    public void invalidateGradient(){
        gradientDirty = true;
    }

    public void setEndColor(int color) {
        this.endColor = color;
    }

    public void setStartColor(int color) {
        this.startColor = color;
    }

    private int startColor = 0xffff0000;
    private int endColor = 0xffffff00;
    private Drawable backgroundImage;

    @Override
    public void draw(Canvas canvas) {
        if (backgroundImage != null){
            bounds.top = 0;
            bounds.left = 0;
            bounds.right = getWidth();
            bounds.bottom = getHeight();
            // paint.reset drops the gradient shader and any xfermode from an earlier pass before
            // the mask is drawn.
            paint.reset();
            canvas.setDrawFilter(drawFilter);
            BackupUtil.setRoundPath(clipPath,bounds,null,cornerRadius);
            if (backgroundImage instanceof BitmapDrawable){
                // Draws the rounded shape, then draws the bitmap with SRC_IN stretched to the
                // bounds, so only the part inside the shape remains.
                canvas.drawPath(clipPath,paint);
                paint.setXfermode(xfermode);
                canvas.drawBitmap(((BitmapDrawable) backgroundImage).getBitmap(),null,bounds,paint);
            }else {
                // Other drawables are clipped, so super.draw paints them inside the rounded shape.
                canvas.clipPath(clipPath);
            }
        }
        super.draw(canvas);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The superclass background is always cleared first. A bitmap is kept only in
        // backgroundImage and is painted by draw(), which setWillNotDraw(false) ensures gets
        // called.
        super.setBackgroundDrawable(null);
        if (background != null){
            if (background instanceof BitmapDrawable){
                setWillNotDraw(false);
                backgroundImage = background;
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }else {
                backgroundImage = background;
                super.setBackgroundDrawable(background);
            }
        }else {
            // A null background resets the layer type and clears backgroundImage.
            backgroundImage = null;
            setLayerType(LAYER_TYPE_NONE, null);
        }

    }


}
