/*
 * Swipe handling for the notification list: rows of most view types can be swiped sideways, none
 * can be dragged, and a finished swipe hands the row's holder to NotificationAdapter.removeItem.
 */
package com.welrovan.os14.notificationtoolbar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

public class ToolbarItemTouchCallback extends ItemTouchHelper.Callback {

    private NotificationAdapter adapterCallback;

    public ToolbarItemTouchCallback(NotificationAdapter adapter) {
        super();
        this.adapterCallback = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        int swipeFlags;
        // view types 0, 3 and 4 cannot be swiped
        if (viewHolder.getItemViewType() == 0 || viewHolder.getItemViewType() == 3 || viewHolder.getItemViewType() == 4) {
            swipeFlags = 0;
        } else {
            // 48 is START (16) plus END (32), so these rows swipe in either horizontal direction.
            swipeFlags = 48;
        }

        // Same packing as ItemTouchHelper.makeMovementFlags: swipe directions in the swipe and
        // idle bytes, drag directions, here none, in the drag byte.
        return swipeFlags << 8 | swipeFlags << 0 | dragFlags << 16;
    }
    
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (adapterCallback != null)
            adapterCallback.removeItem(viewHolder);
    }
}
