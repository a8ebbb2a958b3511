package com.welrovan.os14.launcher;

/**
 * Interface for views that can scroll themselves on to the current screen during drag and drop.
 */
public interface DragScroller {
    /**
     * Returns whether the scroll area was handled. The direction tells which edge was entered.
     */
    boolean onEnterScrollArea(int x, int y, int direction);
    boolean onExitScrollArea();
    void scrollLeft();
    void scrollRight();
}
