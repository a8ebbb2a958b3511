/*
 * Shows a grid of Image thumbnails and keeps the chosen ones in selectedImages, which the click
 * listeners read and change. A tap on the cell goes to ImageClickListener, and a tap on the bottom
 * bar goes to CheckClickListener. Both deselect an already chosen image; otherwise they add it
 * when maxCount allows and report to selectListener or checkListener respectively. deselectImage
 * also hides the check icon on visible rows showing that image, which works only after
 * setRecyclerView has been called. setImages replaces the list and redraws every row.
 */
package com.lanbetec.imageselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanbetec.imageselector.entry.Image;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {
    Context context;
    private LayoutInflater inflater;
    private ArrayList<Image> images;
    /**
     * A value of zero or less means no limit, as both click listeners test maxCount <= 0 first.
     */
    int maxCount;
    private ImageCheckListener checkListener;
    private ImageSelectListener selectListener;
    /**
     * Kept in the order images were chosen; contains and remove rely on Image.equals, and its size
     * is the count reported to listeners.
     */
    public ArrayList<Image> selectedImages = new ArrayList<>();
    /**
     * This is optional; without it deselectImage cannot update check icons on rows already on
     * screen.
     */
    private RecyclerView recyclerView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewVH, int position) {
        ImageViewHolder holder = (ImageViewHolder) recyclerViewVH;
        ArrayList<Image> list = this.images;
        // With a null or empty list the holder is left untouched.
        if (list != null && list.size() > 0) {
            // Loads from the Uri when present and from the path otherwise, with no disk or memory
            // caching, center-cropped to 250 by 250 and not animated.
            Image image = this.images.get(position);
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) (image.getUri() != null ? Glide.with(this.context).load(image.getUri()) : Glide.with(this.context).load(image.getPath())).diskCacheStrategy(DiskCacheStrategy.NONE)).skipMemoryCache(true)).centerCrop()).dontAnimate()).override(250, 250)).into(holder.thumbnail);
            // The check icon is reset from the selection on every bind, so a recycled holder never
            // shows a stale check.
            setCheckVisible(holder, this.selectedImages.contains(image));
            // Each bind attaches new listeners that capture this row's image.
            holder.itemView.setOnClickListener(new ImageClickListener(this, image, holder));
            holder.bottomBar.setOnClickListener(new CheckClickListener(this, image));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.item_selector_image, parent, false);
        return new ImageViewHolder(itemView);
    }

    private void setCheckVisible(ImageViewHolder holder, boolean visible) {
        holder.checkIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public ImageAdapter(Context context, int maxCount, boolean showCamera) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxCount = maxCount;
    }

    public ArrayList<Image> getImages() {
        return this.images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        ArrayList<Image> list = this.images;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView checkIcon;
        LinearLayout bottomBar;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            itemView.findViewById(R.id.selector_indicator);
            this.checkIcon = (ImageView) itemView.findViewById(R.id.check);
            this.bottomBar = (LinearLayout) itemView.findViewById(R.id.selector_check_bar);
        }
    }

    /**
     * Invoked by selectImageWithCheck with true and the selection size after the add.
     */
    public interface ImageCheckListener {
        void onImageChecked(Image image, boolean z, int i);
    }

    /**
     * Invoked with true on select and false on deselect, plus the selection size after the change.
     */
    public interface ImageSelectListener {
        void onImageSelected(Image image, boolean z, int i);
    }

    public void setOnImageSelectListener(ImageSelectListener imageSelectListener) {
        this.selectListener = imageSelectListener;
    }

    public void setOnImageCheckListener(ImageCheckListener imageCheckListener) {
        this.checkListener = imageCheckListener;
    }

    public void setRecyclerView(RecyclerView rv) {
        this.recyclerView = rv;
    }

    /**
     * Adds without checking duplicates or the limit, since the callers check both first. Example:
     * with 2 already selected, the listener receives 3.
     */
    static void selectImage(ImageAdapter imageAdapter, Image image) {
        imageAdapter.selectedImages.add(image);
        if (imageAdapter.selectListener != null) {
            imageAdapter.selectListener.onImageSelected(image, true, imageAdapter.selectedImages.size());
        }
    }

    /**
     * Same as selectImage except that it reports to checkListener; deselection still always
     * reports through selectListener.
     */
    static void selectImageWithCheck(ImageAdapter imageAdapter, Image image) {
        imageAdapter.selectedImages.add(image);
        if (imageAdapter.checkListener != null) {
            imageAdapter.checkListener.onImageChecked(image, true, imageAdapter.selectedImages.size());
        }
    }

    public void deselectImage(Image image) {
        // remove drops only the first equal entry.
        this.selectedImages.remove(image);
        if (this.selectListener != null) {
            this.selectListener.onImageSelected(image, false, this.selectedImages.size());
        }
        int position = this.images.indexOf(image);
        // The icon is hidden only when the image is in the grid and no equal entry is left in the
        // selection.
        if (position >= 0 && !this.selectedImages.contains(image) && this.recyclerView != null) {
            for (int i = 0; i < this.recyclerView.getChildCount(); i++) {
                // Only attached children are scanned; rows off screen pick up the right state when
                // rebound, because onBindViewHolder resets the icon.
                if (this.recyclerView.getChildAdapterPosition(this.recyclerView.getChildAt(i)) == position) {
                    RecyclerView.ViewHolder holder = this.recyclerView.getChildViewHolder(this.recyclerView.getChildAt(i));
                    if (holder instanceof ImageViewHolder) {
                        setCheckVisible((ImageViewHolder) holder, false);
                    }
                }
            }
        }
    }
}
