package com.welrovan.os14.launcher.bitmapUtils;

import android.graphics.Matrix;

/**
 * One Matrix per thread; get does not reset it, so callers must set it fully before use.
 */
public class ThreadLocalMatrix extends ThreadLocal<Matrix> {


    /**
     * Creates a new Matrix for a thread.
     */
    @Override
    protected Matrix initialValue() {
        return new Matrix();
    }
}
