/*
 * Drag preview provider for a pending add item, built on DragPreviewProvider with the host view
 * passed to its constructor.
 */
package com.welrovan.os14.launcher.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.welrovan.os14.launcher.PendingAddItemInfo;
import com.welrovan.os14.launcher.graphics.DragPreviewProvider;

public class PendingItemPreviewProvider extends DragPreviewProvider {

    public PendingItemPreviewProvider(View host, PendingAddItemInfo addItem, Bitmap preview) {
        super(host);
    }
}
