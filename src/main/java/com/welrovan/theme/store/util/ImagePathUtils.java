package com.welrovan.theme.store.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

/**
 * Toast centring for the store, and the file path behind a picked picture's address.
 */
public class ImagePathUtils {

    /** Centres a toast's text when its view holds a text view; other toasts stay as they are. */
    public static void fixToast(Toast toast) {
        if (toast.getView() != null) {
            android.widget.TextView text = toast.getView().findViewById(android.R.id.message);
            if (text != null) {
                text.setGravity(android.view.Gravity.CENTER);
            }
        }
    }

    /** The file behind a file or media address, or null. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
