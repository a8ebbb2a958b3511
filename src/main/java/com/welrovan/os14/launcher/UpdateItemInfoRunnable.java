/*
 * Writes one item's ContentValues to the given provider uri. It then updates the model's in-memory
 * item arrays with the same item, its id and the captured stack trace. Unlike the batch variant,
 * an exception from the update is not caught.
 */
package com.welrovan.os14.launcher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * Make an ItemInfo object persistent in the database.
 */
final class UpdateItemInfoRunnable implements Runnable {
    final long itemId;
    final ContentValues values;
    final ContentResolver resolver;
    final Uri uri;
    final ItemInfo item;
    /**
     * The caller's stack trace is captured when the runnable is built and passed through to
     * updateItemArrays.
     */
    final StackTraceElement[] stackTrace;

    UpdateItemInfoRunnable(long itemId, ContentValues values, ContentResolver resolver, Uri uri, ItemInfo item, StackTraceElement[] stackTrace) {
        this.itemId = itemId;
        this.values = values;
        this.resolver = resolver;
        this.uri = uri;
        this.item = item;
        this.stackTrace = stackTrace;
    }

    @Override
    public void run() {
        values.toString();
        resolver.update(uri, values, null, null);
        // Runs only after resolver.update returns, so a throwing update leaves the in-memory
        // arrays unchanged.
        LauncherModel.updateItemArrays(item, itemId, stackTrace);
    }
}
