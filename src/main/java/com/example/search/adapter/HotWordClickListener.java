/*
 * Forwards a chip tap to the adapter's listener with the holder's position as read at tap time, so
 * a moved row reports its current place.
 */
package com.example.search.adapter;

import android.view.View;

class HotWordClickListener implements View.OnClickListener {

    final HotWordAdapter adapter;
    final HotWordAdapter.HotWordViewHolder holder;

    HotWordClickListener(HotWordAdapter hotWordAdapter, HotWordAdapter.HotWordViewHolder hotWordViewHolder) {
        this.adapter = hotWordAdapter;
        this.holder = hotWordViewHolder;
    }

    @Override
    public void onClick(View view) {
        int position = this.holder.getPosition();
        adapter.listener.onItemClick(this.holder.itemView, position);
    }
}
