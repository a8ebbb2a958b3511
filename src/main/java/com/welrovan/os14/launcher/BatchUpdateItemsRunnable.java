/*
 * Writes a batch of launcher item updates to the favorites content provider in one call. For each
 * item it pairs the item with the ContentValues at the same index and queues an update keyed by
 * the item's id. It also refreshes the model's in-memory item arrays through
 * LauncherModel.updateItemArrays. Only after the loop is the whole batch applied with a single
 * applyBatch.
 */
package com.welrovan.os14.launcher;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Make a list of itemInfo objects persistent in the database.
 */
final class BatchUpdateItemsRunnable implements Runnable {
    final ArrayList items;
    /**
     * Index-aligned with items: entry i holds the values for item i, so it must be at least as
     * long as items or run throws IndexOutOfBoundsException.
     */
    final ArrayList valuesList;
    final StackTraceElement[] stackTrace;
    final ContentResolver resolver;

    BatchUpdateItemsRunnable(ArrayList items, ArrayList valuesList, StackTraceElement[] stackTrace, ContentResolver resolver) {
        this.items = items;
        this.valuesList = valuesList;
        this.stackTrace = stackTrace;
        this.resolver = resolver;
    }

    @Override
    public void run() {
        // Collect the objects passed to this class
        final ArrayList operations = new ArrayList();
        int shortcutCount = items.size();
        for (int i = 0; i < shortcutCount; i++) {
            ItemInfo item = (ItemInfo) items.get(i);
            final long itemId = item.id;
            final Uri uri = LauncherSettings.Favorites.getContentUri(itemId, false);
            final ContentValues updateValues = (ContentValues) valuesList.get(i);
            operations.add(ContentProviderOperation.newUpdate(uri).
                    withValues(updateValues).build());
            // The in-memory arrays change before the database write, so they already reflect the
            // update even when applyBatch later fails.
            LauncherModel.updateItemArrays(item, itemId, stackTrace);
        }

        // Update the database
        try {
            resolver.applyBatch("com.welrovan.os14.launcher.settings", operations);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
