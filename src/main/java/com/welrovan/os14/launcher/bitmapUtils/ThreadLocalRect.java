/*
 * Gives each thread one reusable Rect. get returns it unchanged, while newRect overwrites all four
 * edges of that same object, so any Rect kept from an earlier call changes too.
 */
package com.welrovan.os14.launcher.bitmapUtils;

import android.graphics.Rect;

public class ThreadLocalRect extends ThreadLocal<Rect> {

    @Override
    public Rect get() {
        return super.get();
    }

    @Override
    protected Rect initialValue() {
        return new Rect();
    }

    public Rect newRect(int left, int top, int right, int bottom) {
        Rect bounds = super.get();
        bounds.set(left, top, right, bottom);
        return bounds;
    }
}
