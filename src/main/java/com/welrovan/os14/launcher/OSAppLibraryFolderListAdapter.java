/*
 * Binds each FolderInfo to an OSAppLibraryOuterFolder view and its title, in list order.
 * mFolderMap is shared with the caller and caches the Folder built for each FolderInfo, so later
 * binds can hand the cached one back to the view.
 */
package com.welrovan.os14.launcher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class OSAppLibraryFolderListAdapter extends RecyclerView.Adapter {
    private HashMap<FolderInfo, Folder> mFolderMap;
    private ArrayList<FolderInfo> folderInfos;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OSAppLibraryViewHolder mHolder = (OSAppLibraryViewHolder) holder;
        FolderInfo folderInfo = folderInfos.get(position);
        // Null when no Folder is cached for this info yet; setData receives it either way and
        // returns the Folder it actually used.
        Folder folder = mFolderMap.get(folderInfo);

        System.currentTimeMillis();
        Folder f = mHolder.folderOne.setData(folder, folderInfo);
        System.currentTimeMillis();

        // A different instance from setData is stored so the next bind of this folder reuses it
        // instead of building another.
        if (f != folder) {
            mFolderMap.put(folderInfo, f);
        }
        mHolder.folderOneTitle.setText(folderInfos.get(position).title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.os_app_library_folder_item, parent, false);
        OSAppLibraryViewHolder mHolder = new OSAppLibraryViewHolder(layout);
        return mHolder;
    }

    public OSAppLibraryFolderListAdapter(HashMap<FolderInfo, Folder> mFolderMap, ArrayList<FolderInfo> folderInfos) {
        this.mFolderMap = mFolderMap;
        this.folderInfos = folderInfos;
    }

    @Override
    public int getItemCount() {
        return folderInfos.size();
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter.
     */
    public class OSAppLibraryViewHolder extends RecyclerView.ViewHolder {
        TextView folderOneTitle;
        OSAppLibraryOuterFolder folderOne;
        public OSAppLibraryViewHolder(View itemView) {
            super(itemView);
            folderOne = itemView.findViewById(R.id.folderOne);
            folderOneTitle = itemView.findViewById(R.id.folderOneTitle);
        }
    }
}
