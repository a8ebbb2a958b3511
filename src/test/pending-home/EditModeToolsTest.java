package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;

/** The edit mode's tools, as a user reaches them: long press on empty space, then a button. */
@RunWith(RobolectricTestRunner.class)
public class EditModeToolsTest {

    private static void flush() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher with apps whose names are out of A-Z order, and enters the edit mode. */
    private static Launcher startInEditMode() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        String[] names = {"Zebra", "Mail", "Apple", "Clock"};
        for (int i = 0; i < names.length; i++) {
            ComponentName cn = new ComponentName("com.example.app" + i, "com.example.app" + i + ".Main");
            ActivityInfo info = pm.addActivityIfNotPresent(cn);
            info.nonLocalizedLabel = names[i];
            pm.addOrUpdateActivity(info);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(cn, filter);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        flush();
        assertTrue(launcher.mWorkspace.getPageAt(0).performLongClick());
        assertTrue(launcher.mWorkspace.isInOverviewMode());
        return launcher;
    }

    @Test
    public void alignMovesTheIconsToThePagesEndAndBackToItsStart() {
        Launcher launcher = startInEditMode();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        int icons = page.getShortcutsAndWidgets().getChildCount();
        View first = page.getChildAt(0, 0);
        assertNotNull(first);

        launcher.findViewById(R.id.align_icons_button).performClick();
        flush();
        // The icons now fill the last cells: the first cell is free, the last one taken.
        assertNull(page.getChildAt(0, 0));
        assertNotNull(page.getChildAt(page.mCountX - 1, page.mCountY - 1));
        assertEquals(icons, page.getShortcutsAndWidgets().getChildCount());

        launcher.findViewById(R.id.align_icons_button).performClick();
        flush();
        assertNotNull(page.getChildAt(0, 0));
        assertNull(page.getChildAt(page.mCountX - 1, page.mCountY - 1));
    }

    @Test
    public void createFolderPutsAnEmptyFolderAtTheFirstFreeCell() {
        Launcher launcher = startInEditMode();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        int[] free = new int[2];
        assertTrue(page.findCellForSpan(free, 1, 1));

        launcher.findViewById(R.id.create_folder_button).performClick();
        flush();
        View folder = page.getChildAt(free[0], free[1]);
        assertTrue(folder instanceof FolderIcon);
        assertEquals(0, ((FolderIcon) folder).getFolderInfo().contents.size());
    }

    @Test
    public void tidyAToZLaysTheIconsOutByName() {
        Launcher launcher = startInEditMode();
        launcher.findViewById(R.id.tidy_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // "A to Z" is the chosen option at first.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        flush();

        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        ArrayList<String> titles = new ArrayList<>();
        for (View v : page.getAllChildInReadingOrder()) {
            if (v.getTag() instanceof ShortcutInfo) {
                titles.add(String.valueOf(((ShortcutInfo) v.getTag()).title));
            }
        }
        ArrayList<String> sorted = new ArrayList<>(titles);
        java.util.Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
        assertEquals(sorted, titles);
        assertEquals("Apple", titles.get(0));
    }
}
