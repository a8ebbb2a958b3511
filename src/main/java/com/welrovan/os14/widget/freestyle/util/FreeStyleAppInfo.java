package com.welrovan.os14.widget.freestyle.util;

import android.content.ComponentName;

/**
 * One app placed in a free-style widget slot.
 */
public class FreeStyleAppInfo {
    public int position;
    public ComponentName componentName;

    public FreeStyleAppInfo(int position, ComponentName componentName) {
        this.position = position;
        this.componentName = componentName;
    }
}
