package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.welrovan.os14.launcher.compat.UserHandleCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * An item on the desktop, in the dock, in a folder or in the drawer: the base of the launcher's
 * model, with its place and the columns it keeps in the favorites table.
 */
public class ItemInfo {
    public static final int NO_ID = -1;

    /** The id in the favorites table, NO_ID while not stored. */
    public long id = NO_ID;

    /** One of LauncherSettings.Favorites.ITEM_TYPE_*. */
    public int itemType;

    /** The desktop (-100), the dock (-101) or the id of the folder holding the item. */
    public long container = NO_ID;

    /** The screen id of the page (or dock rank) the item is on. */
    public long screenId = -1;

    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int minSpanX = 1;
    public int minSpanY = 1;

    /** The position of the item in a list such as the drawer. */
    public int rank = 0;

    /** Whether the item's database row must be rewritten. */
    public boolean requiresDbUpdate = false;

    public CharSequence title;
    public CharSequence contentDescription;

    /** Where an item was dropped, while it is placed. */
    public int[] dropPos = null;

    public UserHandleCompat user;

    public ComponentName componentName;

    /** The dock page the item was on, for the paged dock. */
    public long mCurrentHotseatPageId = -1;

    public ItemInfo() {
        user = UserHandleCompat.myUserHandle();
    }

    ItemInfo(ItemInfo info) {
        copyFrom(info);
    }

    public void copyFrom(ItemInfo info) {
        id = info.id;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        minSpanX = info.minSpanX;
        minSpanY = info.minSpanY;
        rank = info.rank;
        screenId = info.screenId;
        itemType = info.itemType;
        container = info.container;
        user = info.user;
        title = info.title;
        contentDescription = info.contentDescription;
        componentName = info.componentName;
        mCurrentHotseatPageId = info.mCurrentHotseatPageId;
    }

    /** The intent the item starts; null for items that start none (folders, widgets). */
    public Intent getIntent() {
        return null;
    }

    /** Writes the fields to the values of its favorites row. */
    void onAddToDatabase(ContentValues values) {
        values.put(LauncherSettings.Favorites.ITEM_TYPE, itemType);
        values.put(LauncherSettings.Favorites.CONTAINER, container);
        values.put(LauncherSettings.Favorites.SCREEN, screenId);
        values.put(LauncherSettings.Favorites.CELLX, cellX);
        values.put(LauncherSettings.Favorites.CELLY, cellY);
        values.put(LauncherSettings.Favorites.SPANX, spanX);
        values.put(LauncherSettings.Favorites.SPANY, spanY);
        values.put(LauncherSettings.Favorites.RANK, rank);
    }

    /** The bitmap as PNG bytes, or null when it can't be written. */
    public static byte[] flattenBitmap(Bitmap bitmap) {
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            Log.w("Favorite", "Could not write icon");
            return null;
        }
    }

    static void writeBitmap(ContentValues values, Bitmap bitmap) {
        if (bitmap != null) {
            values.put(LauncherSettings.Favorites.ICON, flattenBitmap(bitmap));
        }
    }

    void unbind() {
    }

    @Override
    public String toString() {
        return "Item(id=" + id + " type=" + itemType + " container=" + container + " screen=" + screenId
                + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX + " spanY=" + spanY
                + " dropPos=" + dropPos + " user=" + user + ")";
    }
}
