/*
 * Part of the stand-in for the colour picker (com.android.colorpicker), which no registry serves:
 * the checkerboard drawn behind a colour swatch so that transparency shows.
 */
package com.android.colorpicker;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A grey and white checkerboard of squares of the given size. */
public class AlphaPatternDrawable extends Drawable {
    private final int squareSize;
    private final Paint white = new Paint();
    private final Paint grey = new Paint();

    public AlphaPatternDrawable(int squareSize) {
        this.squareSize = Math.max(1, squareSize);
        white.setColor(0xffffffff);
        grey.setColor(0xffcbcbcb);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Rect square = new Rect();
        boolean rowStartsGrey = false;
        for (int top = bounds.top; top < bounds.bottom; top += squareSize) {
            boolean isGrey = rowStartsGrey;
            for (int left = bounds.left; left < bounds.right; left += squareSize) {
                square.set(left, top, Math.min(left + squareSize, bounds.right), Math.min(top + squareSize, bounds.bottom));
                canvas.drawRect(square, isGrey ? grey : white);
                isGrey = !isGrey;
            }
            rowStartsGrey = !rowStartsGrey;
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
