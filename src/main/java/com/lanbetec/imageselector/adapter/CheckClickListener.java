/*
 * Toggles an image's selection when its check bar is tapped. An already chosen image is removed
 * through deselectImage. Otherwise the image is added through selectImageWithCheck when maxCount
 * is zero or less or not yet reached, and a limit toast appears when the selection is full.
 */
package com.lanbetec.imageselector.adapter;

import android.view.View;

import com.lanbetec.imageselector.entry.Image;
import com.lanbetec.imageselector.toast.ToastUtils;
import com.welrovan.os14.launcher.R;

class CheckClickListener implements View.OnClickListener {
    final ImageAdapter adapter;
    final Image image;

    CheckClickListener(ImageAdapter imageAdapter, Image image) {
        this.adapter = imageAdapter;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        // A second tap takes the image out again.
        if (this.adapter.selectedImages.contains(this.image)) {
            this.adapter.deselectImage(this.image);
            return;
        }
        // Example: with maxCount 9 and 9 selected, the toast is shown; with maxCount 0, every tap
        // adds the image.
        if (this.adapter.maxCount <= 0 || (this.adapter.selectedImages.size() < this.adapter.maxCount)) {
            ImageAdapter.selectImageWithCheck(this.adapter, this.image);
            return;
        }
        ToastUtils.makeToast(this.adapter.context, this.adapter.context.getResources().getString(R.string.selector_limit, Integer.valueOf(this.adapter.maxCount)), 0).show();
    }
}
