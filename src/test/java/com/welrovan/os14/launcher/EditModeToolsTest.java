package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The edit mode's tools, as a user reaches them: long press on empty space, then a button. */
@RunWith(RobolectricTestRunner.class)
public class EditModeToolsTest {

    /** Starts the launcher with eight apps (the first ones by name go to the dock). */
    private static Launcher start() {
        return TestLauncher.start("Zebra", "Mail", "Apple", "Clock", "Notes", "Books", "Radio", "Kite");
    }

    private static void enterEditMode(Launcher launcher) {
        assertTrue(launcher.mWorkspace.getPageAt(0).performLongClick());
        assertTrue(launcher.mWorkspace.isInOverviewMode());
    }

    /** The user drags the icon to the cell. */
    private static void drag(Launcher launcher, CellLayout page, View icon, int cellX, int cellY) {
        assertTrue(icon.performLongClick());
        Rect r = new Rect();
        page.cellToRect(cellX, cellY, 1, 1, r);
        int[] pos = new int[2];
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(page, pos);
        float x = pos[0] + r.centerX();
        float y = pos[1] + r.centerY();
        long t = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestLauncher.flush();
    }

    private static ArrayList<String> titlesInReadingOrder(CellLayout page) {
        ArrayList<String> titles = new ArrayList<>();
        for (View v : page.getAllChildInReadingOrder()) {
            if (v.getTag() instanceof ShortcutInfo) {
                titles.add(String.valueOf(((ShortcutInfo) v.getTag()).title));
            }
        }
        return titles;
    }

    @Test
    public void alignMovesTheIconsToThePagesEndAndBackToItsStart() {
        Launcher launcher = start();
        enterEditMode(launcher);
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        int icons = page.getShortcutsAndWidgets().getChildCount();
        assertNotNull(page.getChildAt(0, 0));

        launcher.findViewById(R.id.align_icons_button).performClick();
        TestLauncher.flush();
        // The icons now fill the last cells: the first cell is free, the last one taken.
        assertNull(page.getChildAt(0, 0));
        assertNotNull(page.getChildAt(page.mCountX - 1, page.mCountY - 1));
        assertEquals(icons, page.getShortcutsAndWidgets().getChildCount());

        launcher.findViewById(R.id.align_icons_button).performClick();
        TestLauncher.flush();
        assertNotNull(page.getChildAt(0, 0));
        assertNull(page.getChildAt(page.mCountX - 1, page.mCountY - 1));
    }

    @Test
    public void createFolderPutsAnEmptyFolderAtTheFirstFreeCell() {
        Launcher launcher = start();
        enterEditMode(launcher);
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        int[] free = new int[2];
        assertTrue(page.findCellForSpan(free, 1, 1));

        launcher.findViewById(R.id.create_folder_button).performClick();
        TestLauncher.flush();
        View folder = page.getChildAt(free[0], free[1]);
        assertTrue(folder instanceof FolderIcon);
        assertEquals(0, ((FolderIcon) folder).getFolderInfo().contents.size());
    }

    /** The tools page's entry of the tag. */
    private static View tool(View view, int specialTag) {
        if (view instanceof PagedViewIcon && ((AppInfo) view.getTag()).specialTag == specialTag) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tool(((ViewGroup) view).getChildAt(i), specialTag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theToolsPagesMostUsedEntryAddsTheMostUsedFolder() {
        // The other launcher styles have a tools page; LauncherApplication sets this flag.
        Utilities.IS_IOS_LAUNCHER = false;
        Launcher launcher = start();
        enterEditMode(launcher);
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        int[] free = new int[2];
        assertTrue(page.findCellForSpan(free, 1, 1));

        tapTool(launcher, 259);
        TestLauncher.flush();
        assertTrue(((FolderIcon) page.getChildAt(free[0], free[1])).getFolderInfo().isMostusefolder);
        // it is still the most used folder after a restart
        assertTrue(folderAfterRestart().getFolderInfo().isMostusefolder);
    }

    /** The first page's folder once a new Launcher loaded the model again (a restart). */
    private static FolderIcon folderAfterRestart() {
        LauncherAppState.getInstance().getModel().resetLoadedState(true, true);
        for (View v : ((CellLayout) start().mWorkspace.getPageAt(0)).getAllChildInReadingOrder()) {
            if (v instanceof FolderIcon) {
                return (FolderIcon) v;
            }
        }
        return null;
    }

    /** Opens the panel's tools page and taps the entry of the tag. */
    private static void tapTool(Launcher launcher, int specialTag) {
        launcher.findViewById(R.id.diy_desktop_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.SCALE_ANIMATION_DELAYED));
        tool(launcher.mEditModePagedView, specialTag).performClick();
    }

    @Test
    public void theToolsPagesFolderEntryMakesAFolderOfThePickedApps() {
        Utilities.IS_IOS_LAUNCHER = false;
        Launcher launcher = start();
        enterEditMode(launcher);
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        int[] free = new int[2];
        assertTrue(page.findCellForSpan(free, 1, 1));

        tapTool(launcher, 256);
        Intent picker = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ABCChoseAppsActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<ComponentName> picked = new ArrayList<>();
        picked.add(new ComponentName("com.example.app1", "com.example.app1.Main"));
        shadowOf(launcher).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(ABCChoseAppsActivity.INTENT_KEY_APPS, picked));
        TestLauncher.flush();
        FolderInfo folder = ((FolderIcon) page.getChildAt(free[0], free[1])).getFolderInfo();
        assertEquals("Mail", folder.contents.get(0).title.toString());
    }

    @Test
    public void theSuperFolderEntryMakesASuperFolderOfThePickedAppsAfterItsIntro() {
        Utilities.IS_IOS_LAUNCHER = false;
        Launcher launcher = start();
        enterEditMode(launcher);
        tapTool(launcher, 257);
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok,
                launcher.getString(R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();

        tool(launcher.mEditModePagedView, 257).performClick();
        Intent picker = shadowOf(launcher).getNextStartedActivity();
        ArrayList<ComponentName> picked = new ArrayList<>();
        picked.add(new ComponentName("com.example.app1", "com.example.app1.Main"));
        shadowOf(launcher).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(ABCChoseAppsActivity.INTENT_KEY_APPS, picked));
        TestLauncher.flush();
        FolderInfo folder = folderAfterRestart().getFolderInfo();
        assertEquals("Super folder", folder.title.toString());
        assertEquals("Mail", folder.contents.get(0).title.toString());
    }

    @Test
    public void thePrivateFolderEntryKeepsThePickedAppsInThePrivateFolder() {
        Utilities.IS_IOS_LAUNCHER = false;
        Launcher launcher = start();
        // the security and privacy row that turns the private folder on
        ((CheckBoxPreference) Robolectric.setupActivity(ABCCommonSecurityAndPrivacyPrefActivity.class)
                .findPreference("pref_common_enable_private_folder")).setChecked(true);
        enterEditMode(launcher);

        tapTool(launcher, 258);
        Intent picker = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ABCChoseAppsActivity.class.getName(), picker.getComponent().getClassName());
        String json = "[{\"cn\":\"com.example.app1/com.example.app1.Main\"}]";
        shadowOf(launcher).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(ABCChoseAppsActivity.INTENT_KEY_APPS, json));
        TestLauncher.flush();
        assertEquals(json, SettingData.getPrivateFolderAppsJson(launcher));

        // the private folder stays after a restart
        LauncherAppState.getInstance().getModel().resetLoadedState(true, true);
        launcher = start();
        ArrayList<String> inPrivate = new ArrayList<>();
        for (View v : ((CellLayout) launcher.mWorkspace.getPageAt(0)).getAllChildInReadingOrder()) {
            if (v instanceof FolderIcon && ((FolderIcon) v).getFolderInfo().itemType == -4) {
                inPrivate.add(((FolderIcon) v).getFolderInfo().contents.get(0).title.toString());
            }
        }
        assertEquals(Collections.singletonList("Mail"), inPrivate);
    }

    @Test
    public void tidyAToZLaysTheIconsOutByName() {
        Launcher launcher = start();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        drag(launcher, page, page.getChildAt(0, 0), page.mCountX - 1, page.mCountY - 1);
        ArrayList<String> sorted = titlesInReadingOrder(page);
        Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
        assertNotEquals(sorted, titlesInReadingOrder(page));

        enterEditMode(launcher);
        launcher.findViewById(R.id.tidy_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // "A to Z" is the chosen option at first.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestLauncher.flush();

        assertEquals(sorted, titlesInReadingOrder(page));
        assertNotNull(page.getChildAt(0, 0));
    }

    @Test
    public void theAppsToChooseFromTakeTheFirstPageAndTheDockFirst() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(40));
        ArrayList<ComponentName> firstPageAndDock = new ArrayList<>();
        for (CellLayout page : new CellLayout[] {(CellLayout) launcher.mWorkspace.getPageAt(0),
                (CellLayout) launcher.getHotseat().getChildAt(0)}) {
            for (View v : page.getAllChildInReadingOrder()) {
                firstPageAndDock.add(((ShortcutInfo) v.getTag()).intent.getComponent());
            }
        }
        LauncherAppState.getLauncherProvider().getCommonComponentName(LauncherAppState.getInstance().getIconCache());
        assertEquals(firstPageAndDock.subList(0, LauncherProvider.MAX_COMMON_FAVORITE), LauncherProvider.mCommonFavorite);
    }

    @Test
    public void wallpaperOpensTheChooserOfWallpaperApps() {
        Launcher launcher = start();
        enterEditMode(launcher);
        launcher.findViewById(R.id.wallpaper_button).performClick();
        // The action waits for the button's press animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.SCALE_ANIMATION_DELAYED));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent target = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SET_WALLPAPER, target.getAction());
    }

    @Test
    public void editTappedWhileTheWidgetPreviewsLoadShowsTheToolsAndApps() {
        Launcher launcher = start();
        enterEditMode(launcher);
        // The widgets' previews load slowly: their tasks wait.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        launcher.findViewById(R.id.widget_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.SCALE_ANIMATION_DELAYED));
        assertFalse(launcher.mEditModePagedView.mRunningTasks.isEmpty());
        launcher.findViewById(R.id.diy_desktop_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.SCALE_ANIMATION_DELAYED));
        assertEquals(EditModePagedView.ContentType.TOOL_AND_APPS, launcher.mEditModePagedView.mContentType);
        assertTrue(launcher.mEditModePagedView.getPageAt(0) instanceof AppsCustomizeCellLayout);
    }

    @Test
    public void tipShowsHowToArrangeTheHomeScreen() {
        Launcher launcher = start();
        enterEditMode(launcher);
        launcher.findViewById(R.id.tip_button).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found,
                launcher.getString(R.string.edit_mode_tip_message), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void theToolboxEntryAddsAFolderOfTheToolShortcutsWithTheirTitlesAndIcons() {
        // The tool entries are the other models' (LauncherApplication sets the flag for the iOS one).
        Utilities.IS_IOS_LAUNCHER = false;
        Launcher launcher = start();
        enterEditMode(launcher);
        tapTool(launcher, 261);
        TestLauncher.flush();

        ArrayList<String> titles = new ArrayList<>();
        for (View v : ((CellLayout) launcher.mWorkspace.getPageAt(0)).getAllChildInReadingOrder()) {
            if (v instanceof FolderIcon && ((FolderIcon) v).getFolderInfo().isToolboxfolder) {
                for (View item : ((FolderIcon) v).getFolder().getItemsInReadingOrder()) {
                    titles.add(((BubbleTextView) item).getText().toString());
                    assertNotNull(((BubbleTextView) item).getCompoundDrawables()[1]);
                }
            }
        }
        assertEquals("Battery, Hide apps, App manager, Data usage, Keypad search, Edit mode, Gestures, Switches, "
                + "Lock desktop, Feedback, Eye protection, Tidy by kind, Mirror", String.join(", ", titles));

        // after a restart the tools keep their own icons, not the default one
        FolderIcon toolbox = folderAfterRestart();
        assertTrue(toolbox.getFolderInfo().isToolboxfolder);
        for (View item : toolbox.getFolder().getItemsInReadingOrder()) {
            Bitmap icon = ((FastBitmapDrawable) ((BubbleTextView) item).getCompoundDrawables()[1]).getBitmap();
            assertFalse(launcher.mIconCache.isDefaultIcon(icon, UserHandleCompat.myUserHandle()));
        }
    }
}
