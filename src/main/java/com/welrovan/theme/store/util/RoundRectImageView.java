package com.welrovan.theme.store.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view with rounded corners, each corner's radius set apart.
 */
public class RoundRectImageView extends ImageView {
    private final Path clip = new Path();
    private float[] radii = new float[8];

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Radii in pixels: top left, top right, bottom right, bottom left. */
    public void setCornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        this.radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    public void applyCorners() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.clip.reset();
        this.clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), this.radii, Path.Direction.CW);
        canvas.clipPath(this.clip);
        super.onDraw(canvas);
    }
}
