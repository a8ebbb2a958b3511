/*
 * Shows a grid of media thumbnails in a RecyclerView. Each cell is loaded through Glide, gets an
 * mm:ss duration label when its path ends in .mp4, and shows a check mark driven by the Image's
 * own selected flag. The adapter reads from the list handed to setImages and keeps a separate
 * selectedImages list. addSelected appends to that list and reports the new size to the
 * SelectionListener. removeSelected clears an image's flag and hides its check mark in place,
 * which only reaches visible cells once setRecyclerView has been called.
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
import com.welrovan.os14.launcher.R;
import com.lanbetec.imageselector.entry.Image;

import java.util.ArrayList;
import java.util.List;

public class VideoGridAdapter extends RecyclerView.Adapter {

    /**
     * Holds chosen images in the order they were added; its size is the count passed to the
     * listener.
     */
    public ArrayList<Image> selectedImages = new ArrayList<>();
    int lastPosition = -1;
    Context context;
    ArrayList<Image> images;
    private LayoutInflater inflater;
    int maxSelection;
    List pendingImages = new ArrayList();
    private SelectionListener selectionListener;
    private RecyclerView recyclerView;

    @Override
    public ImageViewHolder onCreateViewHolder(
            ViewGroup viewGroup,
            int i) {

        View view = inflater.inflate(R.layout.item_selector_video, viewGroup, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder viewHolder,
            final int position) {

        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        // An empty or unset list binds nothing, matching getItemCount, which reports zero for a
        // null list.
        if (images != null && images.size() > 0) {
            final Image image = images.get(position);

            // Prefers the content Uri over the file path. A 200x200 center-cropped request with a
            // 10% thumbnail pass keeps grid loading light. Any exception while starting the load
            // is swallowed, so the duration label and check mark are still bound.
            try {
                RequestBuilder requestBuilder = Glide.with(context)
                        .load(image.getUri() != null ? image.getUri() : image.getPath())
                        .centerCrop()
                        .dontAnimate()
                        .override(200, 200);
                requestBuilder.thumbnail(0.1f);
                requestBuilder.into(holder.thumbnail);
            } catch (Exception e) {
            }

            // Only paths ending in lowercase .mp4 get a duration label; every other file hides it,
            // which matters because holders are recycled and may still show an old label.
            if (images.get(position).getPath().endsWith(".mp4")) {
                holder.durationText.setVisibility(View.VISIBLE);
                long milliseconds = image.getDuration();
                // Duration is in milliseconds: 125000 gives minutes 2 and seconds 5, padded to
                // "02:05". Minutes are not wrapped into hours, so 3725000 shows "62:05".
                long minutes = milliseconds / 60000;
                int seconds = (int) Math.floor(
                        milliseconds % 60000 / 1000);
                String time = "";
                if (minutes < 10) time = "0";
                time = time + minutes + ":";
                if (seconds < 10) time = time + 0;
                holder.durationText.setText(time + seconds);
            } else {
                holder.durationText.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new VideoClickListener(this, image, position));

            //check multiselection res
            boolean isSelected = images.get(position).isSelected();
            holder.checkMark.setVisibility(isSelected ? View.VISIBLE: View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    public VideoGridAdapter(Context context, int maxSelection, boolean singleSelect) {
        selectedImages.clear();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxSelection = maxSelection;
    }



    public ArrayList<Image> getImages() {
        return images;
    }

    /**
     * Replaces the whole list reference and redraws every row.
     */
    public void setImages(ArrayList<Image> images) {
        this.images = images;
        this.notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * currentCount is the size of selectedImages after the change.
     */
    public interface SelectionListener {
        void onSelectionChanged(Image image, boolean selected, int currentCount);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView durationText;
        ImageView checkMark;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            ImageView vContainer = itemView.findViewById(R.id.unselected_background);
            checkMark = itemView.findViewById(R.id.check);
            durationText = itemView.findViewById(R.id.tv_duration);
        }
    }

    /**
     * 加入选中列表并通知监听器
     */
    static void addSelected(VideoGridAdapter adapter, Image image) {
        // currentCount is taken after the append, so a third selection reports 3.
        adapter.selectedImages.add(image);
        if (adapter.selectionListener != null) {
            adapter.selectionListener.onSelectionChanged(image, true, adapter.selectedImages.size());
        }
    }

    /**
     * 取消选中状态
     */
    public void removeSelected(Image image) {
        image.setSelected(false);
        selectedImages.remove(image);
        // index is -1 when the image is not in the current list, and then no view is touched.
        int index = images.indexOf(image);
        // List.remove drops only the first equal entry, so an image added twice is still in
        // selectedImages and its cell is left alone.
        if (index >= 0 && !selectedImages.contains(image) && recyclerView != null) {
            // Walks only the attached child views and hides the check mark on the one whose
            // adapter position matches, without a rebind; cells off screen pick up the cleared
            // flag at their next bind.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                if (recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i)) == index) {
                    RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                    if (vh instanceof ImageViewHolder) {
                        ((ImageViewHolder) vh).checkMark.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

}
