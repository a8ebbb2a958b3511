package com.welrovan.os14.switchwidget.util;

import android.view.View;

/**
 * Feeds a {@link DraggableGridView}: one view per item, and the move a drag makes.
 */
public interface DragGridAdapter {
    View getView(int position);

    void moveItem(int oldPosition, int newPosition);

    int getCount();

    Object getItem(int position);
}
