/*
 * An ImageView that ignores requestLayout while mAllowRequestLayout is false; PagedViewWidget
 * clears the flag around setImageDrawable, so swapping the preview skips a layout pass.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Used exclusively to prevent rescaling/resizing of the image.
 */
class PagedViewWidgetImageView extends ImageView {

    public boolean mAllowRequestLayout = true;

    public PagedViewWidgetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestLayout() {
        if (mAllowRequestLayout) {
            super.requestLayout();
        }
    }
}
