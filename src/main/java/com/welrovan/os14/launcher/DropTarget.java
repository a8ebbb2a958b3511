package com.welrovan.os14.launcher;

import android.graphics.Rect;

/**
 * A place an item being dragged can be dropped on: the desktop, a folder icon, the delete and
 * edit targets.
 */
public interface DropTarget {

    /** What a drag carries to its targets: where the finger is, the item and where it came from. */
    class DragObject {
        public int x = -1;
        public int y = -1;
        /** The finger's offset from the drag view's top left. */
        public int xOffset = -1;
        public int yOffset = -1;
        /** Set once the finger was lifted (the drop, or the end of a cancelled drag). */
        public boolean dragComplete = false;
        public DragView dragView = null;
        public Object dragInfo = null;
        public DragSource dragSource = null;
        public boolean cancelled = false;
        /** Whether the drag view stays on screen after the drop for an animation. */
        public boolean deferDragViewCleanupPostAnimation = true;
    }

    boolean isDropEnabled();

    void onDrop(DragObject dragObject);

    void onDragEnter(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    boolean acceptDrop(DragObject dragObject);

    /** The target's rectangle in the drag layer's coordinates. */
    void getHitRectRelativeToDragLayer(Rect outRect);
}
