/*
 * Lists Folder entries, each with its name, a count label and a thumbnail of its first image, and
 * marks the row at selectedPosition. singleSelect switches the count wording from photos to
 * videos, with the singular form used for exactly one item. Tapping a row goes through
 * FolderClickListener, which updates selectedPosition, redraws every row and informs the
 * OnFolderSelectListener. Thumbnails load from the image's Uri when one is present and from its
 * file path otherwise.
 */
package com.lanbetec.imageselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanbetec.imageselector.entry.Folder;
import com.lanbetec.imageselector.entry.Image;
import com.welrovan.os14.launcher.R;

import java.io.File;
import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<Folder> folders;
    private LayoutInflater inflater;
    /**
     * This is optional; FolderClickListener checks it for null before calling it.
     */
    OnFolderSelectListener listener;
    /**
     * Starts at 0 as an int default, so the first folder shows the indicator until another is
     * tapped.
     */
    int selectedPosition;
    /**
     * When true, the count strings use the video wording instead of photo wording.
     */
    private boolean singleSelect;

    public interface OnFolderSelectListener {
        void onFolderSelected(Folder folder);
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectedIndicator;
        TextView nameText;
        TextView countText;

        public FolderViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            this.selectedIndicator = (ImageView) view.findViewById(R.id.selector_indicator);
            this.nameText = (TextView) view.findViewById(R.id.folder_name);
            this.countText = (TextView) view.findViewById(R.id.folder_count);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewVH, int position) {
        FolderViewHolder holder = (FolderViewHolder) recyclerViewVH;
        Folder folder = this.folders.get(position);
        ArrayList<Image> images = folder.getImages();
        holder.nameText.setText(folder.getName());
        holder.selectedIndicator.setVisibility(this.selectedPosition == position ? View.VISIBLE : View.GONE);
        // For a null or empty folder the thumbnail is cleared, so a recycled row does not keep
        // another folder's picture.
        if (images == null || images.isEmpty()) {
            holder.countText.setText(this.context.getResources().getString(this.singleSelect ? R.string.folder_no_videos : R.string.folder_no_photos));
            holder.thumbnail.setImageBitmap(null);
        } else {
            int res;
            // Example: one image without singleSelect uses folder_photo; five images give the text
            // "5 " followed by folder_photos.
            if (images.size() == 1) {
                res = this.singleSelect ? R.string.folder_video : R.string.folder_photo;
            } else {
                res = this.singleSelect ? R.string.folder_videos : R.string.folder_photos;
            }
            StringBuilder text = new StringBuilder();
            text.append(images.size());
            text.append(" ");
            text.append(this.context.getResources().getString(res));
            holder.countText.setText(text.toString());
            // Whichever source is chosen, the request skips the memory cache, caches everything on
            // disk and loads into the thumbnail.
            RequestBuilder builder;
            if (images.get(0).getUri() != null) {
                builder = Glide.with(this.context).load(images.get(0).getUri());
            } else {
                RequestManager requestManager = Glide.with(this.context);
                File file = new File(images.get(0).getPath());
                builder = requestManager.asDrawable();
                builder.load(file);
            }
            ((RequestBuilder) ((RequestBuilder) builder.skipMemoryCache(true)).diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.thumbnail);
        }
        // A new listener per bind captures this row's Folder, so the selection reports the folder
        // that was shown.
        holder.itemView.setOnClickListener(new FolderClickListener(this, holder, folder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(this.inflater.inflate(R.layout.item_selector_folder, parent, false));
    }

    public FolderAdapter(Context context, ArrayList<Folder> folders, boolean singleSelect) {
        this.context = context;
        this.folders = folders;
        // The inflater is created once here and reused by every onCreateViewHolder call.
        this.inflater = LayoutInflater.from(context);
        this.singleSelect = singleSelect;
    }

    public void setOnFolderSelectListener(OnFolderSelectListener folderSelectListener) {
        this.listener = folderSelectListener;
    }

    @Override
    public int getItemCount() {
        ArrayList<Folder> list = this.folders;
        // A null folder list yields zero rows instead of a crash.
        if (list != null) {
            return list.size();
        }
        return 0;
    }
}
