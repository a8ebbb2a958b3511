/*
 * Hands each thread one shared Paint and resets part of its state on every get.
 */
package com.welrovan.os14.launcher.bitmapUtils;

import android.graphics.Color;
import android.graphics.Paint;

public class ThreadLocalPaint extends ThreadLocal<Paint> {


    /**
     * Creates a new Paint for a thread.
     */
    @Override
    protected Paint initialValue() {
        return new Paint();
    }

    @Override
    public Paint get() {
        // Only anti-aliasing, bitmap filtering, opaque white color, shader, fill style and
        // transfer mode are reset; settings such as stroke width or text size keep what the
        // thread's previous caller left.
        Paint paint = super.get();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(null);
        return paint;
    }
}
