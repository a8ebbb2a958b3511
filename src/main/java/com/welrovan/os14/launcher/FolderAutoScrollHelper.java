/*
 * Drives edge auto-scroll for a folder's ScrollView. It scrolls only vertically, and only while
 * the view can still scroll in the requested direction.
 */
package com.welrovan.os14.launcher;

import android.widget.ScrollView;

import androidx.core.widget.AutoScrollHelper;

public class FolderAutoScrollHelper extends AutoScrollHelper {
    private final ScrollView mTarget;

    public FolderAutoScrollHelper(ScrollView target) {
        super(target);
        this.mTarget = target;
        setActivationDelay(0);
        // Edge type 1 is AutoScrollHelper's inside-extend mode; the zero delay and zero ramps
        // start and stop scrolling at once.
        setEdgeType(1);
        setExclusive(true);
        setMaximumVelocity(1500.0f, 1500.0f);
        setRampDownDuration(0);
        setRampUpDuration(0);
    }

    public boolean canTargetScrollHorizontally(int direction) {
        return false;
    }

    public boolean canTargetScrollVertically(int direction) {
        return this.mTarget.canScrollVertically(direction);
    }

    public void scrollTargetBy(int deltaX, int deltaY) {
        this.mTarget.scrollBy(deltaX, deltaY);
    }
}
