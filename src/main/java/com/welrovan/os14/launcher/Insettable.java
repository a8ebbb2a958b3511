package com.welrovan.os14.launcher;

import android.graphics.Rect;

/**
 * A view that keeps clear of the system bars: it is given the window's insets.
 */
public interface Insettable {
    void setInsets(Rect insets);
}
