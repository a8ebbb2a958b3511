package com.lanbetec.imageselector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.battery.util.TestSupport;
import com.welrovan.os14.launcher.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The picker lists the media store's pictures by folder, keeps to its limit and hands the picks
 * back.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectorActivityTest {

    /** A media store holding three pictures, two of them in Camera. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/a.jpg", "a.jpg", 1L, 1L});
                cursor.addRow(new Object[]{"/sdcard/Pictures/Shots/b.png", "b.png", 2L, 2L});
                cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/c.jpg", "c.jpg", 3L, 3L});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void picksUpToTheLimitAndReturnsThePaths() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageSelectorActivity.start(caller, 2, 5, 77);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.selector_grid);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 3);

        RecyclerView folders = TestSupport.layOut(picker.findViewById(R.id.selector_folders));
        assertEquals(3, folders.getAdapter().getItemCount());
        TestSupport.layOut(grid);
        // newest first: c, b, a
        for (int position = 0; position < 3; position++) {
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        assertEquals(picker.getString(R.string.selector_limit, 2), ShadowToast.getTextOfLatestToast());
        // a second tap takes b out again, and the count follows
        TextView done = picker.findViewById(R.id.selector_done);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(picker.getString(R.string.selector_done) + " (1/2)", done.getText().toString());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        folders.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.selector_folder_name)).getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());

        picker.findViewById(R.id.selector_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/c.jpg", "/sdcard/Pictures/Shots/b.png"),
                result.getStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT));
        assertEquals(5, result.getIntExtra(ImageSelectorActivity.EXTRA_INDEX, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
