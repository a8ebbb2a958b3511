/*
 * Forwards a tap on a category cell to the CategoryAdapter's listener, along with the holder's
 * position read at click time rather than at bind time.
 */
package com.example.search.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final CategoryAdapter.CategoryViewHolder holder;

    ItemClickListener(CategoryAdapter categoryAdapter, CategoryAdapter.CategoryViewHolder categoryViewHolder) {
        this.adapter = categoryAdapter;
        this.holder = categoryViewHolder;
    }

    @Override
    public void onClick(View view) {
        int adapterPosition = this.holder.getPosition();
        this.adapter.listener.onItemClick(this.holder.itemView, adapterPosition);
    }
}
