/*
 * Gives each thread its own reusable Canvas, created on first use and set up to draw with
 * anti-aliasing and bitmap filtering.
 */
package com.welrovan.os14.launcher.bitmapUtils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

public class ThreadLocalCanvas extends ThreadLocal<Canvas> {


    /**
     * Creates a new Canvas for a thread.
     */
    @Override
    protected Canvas initialValue() {
        return new Canvas();
    }

    @Override
    public Canvas get() {
        Canvas canvas = super.get();
        // Every get installs a new filter, replacing any filter a previous caller on this thread
        // set.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return canvas;
    }
}
