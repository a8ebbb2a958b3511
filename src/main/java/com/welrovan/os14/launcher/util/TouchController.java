package com.welrovan.os14.launcher.util;

import android.view.MotionEvent;

/**
 * A part of the launcher that may take over touches from the drag layer.
 */
public interface TouchController {
    boolean onInterceptTouchEvent(MotionEvent ev);

    boolean onTouchEvent(MotionEvent ev);
}
