/*
 * Moves the entry named by the clicked view's tag from the selected list back to the end of the
 * available list.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.view.View;

class ItemRemoveClickListener implements View.OnClickListener {

    final SidebarEditActivity.SelectedAdapter adapter;

    @Override
    public void onClick(View v) {
        String packageName = (String) v.getTag();


        // Nothing changes unless the name was actually in the selected list.
        if (adapter.activity.selectedItems.remove(packageName)) {
            adapter.activity.availableItems.add(packageName);
            adapter.activity.selectedAdapter.notifyDataSetChanged();
            adapter.activity.availableAdapter.notifyDataSetChanged();
        }
    }

    ItemRemoveClickListener(SidebarEditActivity.SelectedAdapter adapter) {
        this.adapter = adapter;
    }
}
