package com.welrovan.os14.launcher;

import android.view.View;

/**
 * Interface defining an object that can originate a drag.
 */
public interface DragSource {
    /** 
     * Called when a drop that started from this source has completed.
     */
    void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success);

    /**
     * Called after an item from this source is flung to delete.
     */
    public void onFlingToDeleteCompleted();

    /**
     * Whether drags from this source may be flung to delete.
     */
    public boolean supportsFlingToDelete();
}
