/*
 * Marks the tapped folder as selected by storing the holder's current adapter position, then
 * redraws every row so only that row shows the indicator. After that it passes the Folder captured
 * at bind time to the adapter's listener, if one is set.
 */
package com.lanbetec.imageselector.adapter;

import android.view.View;

import com.lanbetec.imageselector.entry.Folder;

class FolderClickListener implements View.OnClickListener {
    final FolderAdapter adapter;
    final FolderAdapter.FolderViewHolder holder;
    final Folder folder;

    FolderClickListener(FolderAdapter folderAdapter, FolderAdapter.FolderViewHolder folderViewHolder, Folder folder) {
        this.adapter = folderAdapter;
        this.holder = folderViewHolder;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        this.adapter.selectedPosition = this.holder.getAdapterPosition();
        this.adapter.notifyDataSetChanged();
        if (this.adapter.listener != null) {
            this.adapter.listener.onFolderSelected(this.folder);
        }
    }
}
