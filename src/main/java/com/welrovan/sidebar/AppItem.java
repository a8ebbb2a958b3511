package com.welrovan.sidebar;

import android.graphics.drawable.Drawable;

/**
 * One launchable app in the tools chooser.
 */
class AppItem {
    String label;
    Drawable icon;
}
