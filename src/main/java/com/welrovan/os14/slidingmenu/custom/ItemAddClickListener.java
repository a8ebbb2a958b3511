/*
 * Moves a tapped entry from the edit activity's available list to its selected list when its add
 * control is clicked, then tells both adapters about the change.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.view.View;

class ItemAddClickListener implements View.OnClickListener {

    final SidebarEditActivity.AvailableAdapter hiddenAdapter;
    final SidebarEditActivity.AvailableItemHolder itemHolder;

    @Override
    public void onClick(View v) {
        int index = itemHolder.getAdapterPosition();
        // getAdapterPosition is negative while the row is not bound, so stale or out-of-range
        // positions are ignored.
        if (index < 0 || index >= hiddenAdapter.activity.availableItems.size()) return;
        String packageName = hiddenAdapter.activity.availableItems.get(index);

        hiddenAdapter.activity.selectedItems.add(packageName);
        // indexOf and remove(Object) both act on the first equal entry, so notifyItemRemoved gets
        // the slot that was removed.
        index = hiddenAdapter.activity.availableItems.indexOf(packageName);
        hiddenAdapter.activity.availableItems.remove(packageName);

        hiddenAdapter.activity.selectedAdapter.notifyDataSetChanged();
        if (index >= 0) {
            hiddenAdapter.activity.availableAdapter.notifyItemRemoved(index);
        } else {
            hiddenAdapter.activity.availableAdapter.notifyDataSetChanged();
        }
    }

    ItemAddClickListener(SidebarEditActivity.AvailableAdapter hiddenAdapter, SidebarEditActivity.AvailableItemHolder itemHolder) {
        this.hiddenAdapter = hiddenAdapter;
        this.itemHolder = itemHolder;
    }
}
