/*
 * Toggles an image's selection when its cell is tapped. A chosen image is removed through
 * deselectImage; otherwise it is added through selectImage and this holder's check icon is shown
 * at once. If maxCount is positive and already reached, a limit toast appears instead.
 */
package com.lanbetec.imageselector.adapter;

import android.view.View;

import com.lanbetec.imageselector.entry.Image;
import com.lanbetec.imageselector.toast.ToastUtils;
import com.welrovan.os14.launcher.R;

class ImageClickListener implements View.OnClickListener {
    final ImageAdapter adapter;
    final Image image;
    final ImageAdapter.ImageViewHolder holder;

    @Override
    public void onClick(View view) {
        // A second tap takes the image out again.
        if (this.adapter.selectedImages.contains(this.image)) {
            this.adapter.deselectImage(this.image);
            return;
        }
        // Example: with maxCount 3 and 3 selected, the toast is shown; with 2 selected, the image
        // is added and the listener receives 3.
        if (this.adapter.maxCount <= 0 || (this.adapter.selectedImages.size() < this.adapter.maxCount)) {
            ImageAdapter.selectImage(this.adapter, this.image);
            // The icon is shown here directly, because selectImage changes only the list and the
            // listener.
            this.holder.checkIcon.setVisibility(View.VISIBLE);
            return;
        }
        ToastUtils.makeToast(this.adapter.context, this.adapter.context.getResources().getString(R.string.selector_limit, Integer.valueOf(this.adapter.maxCount)), 0).show();
    }

    ImageClickListener(ImageAdapter imageAdapter, Image image, ImageAdapter.ImageViewHolder imageViewHolder) {
        this.adapter = imageAdapter;
        this.image = image;
        this.holder = imageViewHolder;
    }
}
