/*
 * Gives each thread one reusable Path that get empties first, so every caller starts with no
 * contours.
 */
package com.welrovan.os14.launcher.bitmapUtils;

import android.graphics.Path;

public class ThreadLocalPath extends ThreadLocal<Path> {


    /**
     * Creates a new Path for a thread.
     */
    @Override
    protected Path initialValue() {
        return new Path();
    }

    @Override
    public Path get() {
        Path path = super.get();
        path.reset();
        return path;
    }
}
