/*
 * Handles a tap on a video cell in VideoGridAdapter and does nothing for a video already marked
 * selected. Otherwise it first checks that the file exists on disk. If the limit allows, it marks
 * the item selected, records its position, adds it to the selection and refreshes that row. When
 * the limit is reached it shows a toast naming the limit.
 */
package com.lanbetec.imageselector.adapter;

import android.content.Context;
import android.view.View;

import com.lanbetec.imageselector.entry.Image;
import com.lanbetec.imageselector.toast.ToastUtils;

import java.io.File;

class VideoClickListener implements View.OnClickListener {
    final VideoGridAdapter adapter;
    final Image video;
    final int position;

    VideoClickListener(VideoGridAdapter videoGridAdapter, Image image, int i) {
        this.adapter = videoGridAdapter;
        this.video = image;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (!this.video.isSelected()) {
            // The early check uses the captured video object, while the file check and the
            // selection use the item at the position captured at bind time.
            Image current = (Image) this.adapter.images.get(this.position);
            if (!new File(current.getPath()).exists()) {
                ToastUtils.makeToast(this.adapter.context, "File not found or invalid", 0).show();
            } else if (this.adapter.maxSelection <= 0 || this.adapter.selectedImages.size() < this.adapter.maxSelection && !current.isSelected()) {
                this.adapter.lastPosition = this.position;
                this.adapter.pendingImages.add(Integer.valueOf(this.adapter.lastPosition));
                current.setSelected(true);
                VideoGridAdapter.addSelected(this.adapter, current);
                // Only this row is refreshed, so the change shows without redrawing the whole
                // grid.
                this.adapter.notifyItemChanged(this.adapter.lastPosition);
            } else if (!current.isSelected()) {
                Context context = this.adapter.context;
                StringBuilder message = new StringBuilder("Already selected ");
                message.append(this.adapter.maxSelection);
                message.append(" videos");
                ToastUtils.makeToast(context, message.toString(), 0).show();
            }
        }
    }
}
