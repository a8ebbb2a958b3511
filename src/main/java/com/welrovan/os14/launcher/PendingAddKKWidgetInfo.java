/*
 * Wraps a LauncherAppWidgetInfo as a pending-add item with itemType 5, keeps the wrapped info, and
 * requests its preview image from LauncherKKWidgetHost on construction.
 */
package com.welrovan.os14.launcher;

import android.os.Parcelable;

/**
 * Pending add info for a KK widget.
 */
class PendingAddKKWidgetInfo extends PendingAddItemInfo {

    LauncherAppWidgetInfo info;

    public PendingAddKKWidgetInfo(LauncherAppWidgetInfo info,
                                  String mimeType, Parcelable preview) {
        itemType = 5;
        this.info = info;

        int hSpan = info.minWidth;
        LauncherKKWidgetHost.getPreviewImage(info);
    }
}
