/*
 * On a long press of an app icon, vibrates for 50 ms and opens the AppAdapter popup for the
 * position captured at bind time. Returning true consumes the long press, so no click follows it.
 */
package com.example.search.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final AppAdapter adapter;
    final AppAdapter.AppViewHolder holder;
    final int position;

    ItemLongClickListener(AppAdapter appAdapter, AppAdapter.AppViewHolder appViewHolder, int i) {
        this.adapter = appAdapter;
        this.holder = appViewHolder;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View v) {
        this.adapter.vibrator.vibrate(50L);
        AppAdapter.showPopupMenu(this.adapter, this.adapter.context, this.holder.itemView, this.position);
        return true;
    }
}
