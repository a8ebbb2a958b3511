package com.welrovan.os14.launcher;

import android.content.ComponentName;

public abstract class AppFilter {
    /**
     * Returns true if the launcher should show the app.
     */
    public abstract boolean shouldShowApp(ComponentName app);
}
