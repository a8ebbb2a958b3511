package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.welrovan.os14.launcher.setting.data.SettingData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Folders as a user makes them: one icon dropped on another. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    private static Launcher start() {
        return TestLauncher.start(TestLauncher.numbered(6));
    }

    /** Long-presses the first page's top-row icon at fromX and lifts it over the one at toX: a folder there. */
    private static FolderIcon makeFolder(Launcher launcher, int fromX, int toX) {
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        TestLauncher.dropOnCell(launcher, page.getChildAt(fromX, 0), page, toX, 0);
        return (FolderIcon) page.getChildAt(toX, 0);
    }

    /** Taps the open folder's menu, then its row: 0 add apps, 1 sort, 2 cover, 3 colour (as a prime user). */
    private static void pickInFolderMenu(Launcher launcher, int row) {
        RuntimeEnvironment.getApplication().getSharedPreferences("store_pref_file", 0).edit()
                .putBoolean("prime_user", true).commit();
        launcher.getOpenFolder().findViewById(R.id.folder_menu).performClick();
        TestLauncher.flush();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        TestLauncher.flush();
    }

    /** The folder icon's picture. */
    private static Bitmap preview(FolderIcon folderIcon) {
        return ((FastBitmapDrawable) folderIcon.mFolderName.getIcon()).getBitmap();
    }

    @Test
    public void anIconDroppedOnAnotherMakesAFolderThatOpensIsRenamedAndComesBack() {
        Launcher launcher = start();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        TestLauncher.dropOnCell(launcher, page.getChildAt(0, 0), page, 1, 0);

        assertNull(page.getChildAt(0, 0));
        FolderIcon folderIcon = (FolderIcon) page.getChildAt(1, 0);
        FolderInfo info = folderIcon.getFolderInfo();
        assertEquals(2, info.contents.size());

        folderIcon.performClick();
        Folder folder = launcher.getOpenFolder();
        assertSame(folderIcon.getFolder(), folder);
        assertEquals(2, folder.getItemsInReadingOrder().size());
        folder.mFolderName.performClick();
        folder.mFolderName.setText("Games");
        folder.mFolderName.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Games", folderIcon.mFolderName.getText().toString());
        launcher.onBackPressed();
        assertNull(launcher.getOpenFolder());
        TestLauncher.flush();

        LauncherAppState.getInstance().getModel().resetLoadedState(true, true);
        Launcher restarted = start();
        FolderIcon again = (FolderIcon) ((CellLayout) restarted.mWorkspace.getPageAt(0)).getChildAt(1, 0);
        assertNotNull(again);
        assertEquals("Games", again.getFolderInfo().title.toString());
        assertEquals(2, again.getFolderInfo().contents.size());
        assertTrue(again.getFolder().getItemsInReadingOrder().size() == 2);
    }
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anOpenFoldersLabelsShowWhole() {
        Launcher launcher = start();
        launcher.onActivityResult(35, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                ABCChoseAppsActivity.INTENT_KEY_APPS, new ArrayList<>(Collections.singletonList(
                        new ComponentName("com.example.app1", "com.example.app1.Main")))));
        TestLauncher.flush();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        View folderIcon = null;
        for (int cell = 0; !(folderIcon instanceof FolderIcon); cell++) {
            folderIcon = page.getChildAt(cell % 4, cell / 4);
        }
        folderIcon.performClick();
        TestLauncher.flush();
        BubbleTextView item = (BubbleTextView) launcher.getOpenFolder().getItemsInReadingOrder().get(0);
        Utilities.sIconWidth = -1; // taken again at the next test's density
        assertTrue(item.getCompoundPaddingTop() + item.getLayout().getHeight() <= item.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFolderSettingsShapeTheFolderAndItsPreview() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        SettingData.setFolderIconScale(app, 1.3f);
        SettingData.setFolderTextSize(app, 1.5f);
        SettingData.setFolderMaxGridColumns(app, 2);
        SettingData.setFolderPreviewBackground(app, "2");
        Launcher launcher = start();
        ArrayList<ComponentName> apps = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            apps.add(new ComponentName("com.example.app" + i, "com.example.app" + i + ".Main"));
        }
        launcher.onActivityResult(35, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                ABCChoseAppsActivity.INTENT_KEY_APPS, apps));
        TestLauncher.flush();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        View folderIcon = null;
        for (int cell = 0; !(folderIcon instanceof FolderIcon); cell++) {
            folderIcon = page.getChildAt(cell % 4, cell / 4);
        }
        // a dark preview: its plate above the apps' icons
        Bitmap preview = ((FastBitmapDrawable) ((FolderIcon) folderIcon).mFolderName.getIcon()).getBitmap();
        assertEquals(0x66000000, preview.getPixel(preview.getWidth() / 2, preview.getHeight() / 20));

        folderIcon.performClick();
        TestLauncher.flush();
        ArrayList<View> items = launcher.getOpenFolder().getItemsInReadingOrder();
        BubbleTextView item = (BubbleTextView) items.get(0);
        BubbleTextView desktopIcon = (BubbleTextView) page.getChildAt(0, 0);
        assertEquals((int) (desktopIcon.getIconSize() * 1.3f), item.getIcon().getBounds().width());
        assertEquals(desktopIcon.getTextSize() * 1.5f, item.getTextSize(), 0.5f);
        assertTrue(item.getCompoundPaddingTop() + item.getLayout().getHeight() <= item.getHeight());
        // two columns: the third app starts the second row
        assertEquals(item.getLeft(), items.get(2).getLeft());
        assertTrue(items.get(2).getTop() >= item.getBottom());
    }
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anAppUninstalledWhileItsFolderIsOpenShowsNoMore() {
        Launcher launcher = start();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        TestLauncher.dropOnCell(launcher, page.getChildAt(0, 0), page, 1, 0);
        page.getChildAt(1, 0).performClick();
        TestLauncher.flush();

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(
                new ComponentName("com.example.app5", "com.example.app5.Main"));
        shadowOf(app.getPackageManager()).removePackage("com.example.app5");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.app5")));
        TestLauncher.flush();

        ArrayList<View> shown = new ArrayList<>();
        launcher.getDragLayer().findViewsWithText(shown, "App 5", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(shown.isEmpty());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anAppDraggedOutOfAnOpenFolderStaysOnTheDesktop() {
        Launcher launcher = start();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        int[] pos = new int[2];
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(page, pos);
        Rect r = new Rect();
        page.cellToRect(1, 0, 1, 1, r);
        page.getChildAt(0, 0).performLongClick();
        long t = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP,
                pos[0] + r.centerX(), pos[1] + r.centerY(), 0));
        TestLauncher.flush();
        page.getChildAt(1, 0).performClick();
        View item = launcher.getOpenFolder().getItemsInReadingOrder().get(0);
        String label = ((BubbleTextView) item).getText().toString();

        assertTrue(item.performLongClick());
        page.cellToRect(2, 3, 1, 1, r);
        t = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
                pos[0] + r.centerX(), pos[1] + r.centerY(), 0));
        assertNull(launcher.getOpenFolder());
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP,
                pos[0] + r.centerX(), pos[1] + r.centerY(), 0));
        TestLauncher.flush();

        LauncherAppState.getInstance().getModel().resetLoadedState(true, true);
        CellLayout again = (CellLayout) start().mWorkspace.getPageAt(0);
        assertEquals(label, ((BubbleTextView) again.getChildAt(2, 3)).getText().toString());
        assertEquals(1, ((FolderIcon) again.getChildAt(1, 0)).getFolderInfo().contents.size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFolderMadeACoverInItsMenuLooksLikeItsFirstApp() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(14));
        FolderIcon folderIcon = makeFolder(launcher, 0, 1);
        folderIcon.performClick();
        Bitmap app = ((FastBitmapDrawable) ((BubbleTextView) launcher.getOpenFolder().getItemsInReadingOrder().get(0))
                .getIcon()).getBitmap();

        pickInFolderMenu(launcher, 2);

        assertTrue(preview(folderIcon).sameAs(app));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aColourPickedInAFoldersMenuShowsOnTheFolders() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(14));
        FolderIcon other = makeFolder(launcher, 0, 1);
        FolderIcon folderIcon = makeFolder(launcher, 2, 3);
        folderIcon.performClick();

        pickInFolderMenu(launcher, 3);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) shadowOf(picker).getView()).getChildAt(1)).getChildAt(5).performClick(); // red
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestLauncher.flush();

        int colour = SettingData.getFolderBackgroundColor(launcher);
        assertEquals(0xf44336, colour & 0xffffff);
        for (FolderIcon icon : new FolderIcon[] {folderIcon, other}) {
            // the plate's colour (white before)
            int pixel = preview(icon).getPixel(preview(icon).getWidth() / 2, preview(icon).getHeight() / 20);
            assertEquals(Color.green(colour), Color.green(pixel), 2);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPicturePickedInTheSettingsIsTheFolderPreviewsPlate() {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));

        Launcher launcher = start();
        launcher.startSettings();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ListPreference row = (ListPreference) setting.findPreference("pref_key_folder_preview_background");
        assertTrue(row.getOnPreferenceChangeListener().onPreferenceChange(row, "6"));
        assertEquals(1, shadowOf(setting).getNextStartedActivityForResult().requestCode);
        setting.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));

        FolderIcon folderIcon = makeFolder(launcher, 0, 1);
        assertEquals(Color.RED, preview(folderIcon).getPixel(preview(folderIcon).getWidth() / 2, preview(folderIcon).getHeight() / 20));
    }

    @Test
    public void homeClosesAnOpenFolder() {
        Launcher launcher = start();
        makeFolder(launcher, 0, 1).performClick();
        launcher.onNewIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        assertNull(launcher.getOpenFolder());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aTapOnAnOpenFoldersEmptyCellStartsNoAppUnderIt() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(20)); // the page's first four rows full
        makeFolder(launcher, 0, 1).performClick();
        TestLauncher.flush();
        View second = launcher.getOpenFolder().getItemsInReadingOrder().get(1);
        int[] at = new int[2];
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(second, at);
        float x = at[0] + second.getWidth() * 1.5f; // the folder's empty third cell, over a desktop icon
        float y = at[1] + second.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestLauncher.flush();

        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFolderTallerThanTheScreenScrollsToItsLastApp() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(24));
        ArrayList<ComponentName> apps = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            apps.add(new ComponentName("com.example.app" + i, "com.example.app" + i + ".Main"));
        }
        launcher.onActivityResult(35, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                ABCChoseAppsActivity.INTENT_KEY_APPS, apps));
        TestLauncher.flush();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(launcher.mWorkspace.getCurrentPage());
        View folderIcon = null;
        for (int cell = 0; !(folderIcon instanceof FolderIcon); cell++) {
            folderIcon = page.getChildAt(cell % 4, cell / 4);
        }
        folderIcon.performClick();
        TestLauncher.flush();
        Folder folder = launcher.getOpenFolder();
        int[] at = new int[2];
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(folder, at);
        assertTrue(at[1] >= 0 && at[1] + folder.getHeight() <= launcher.getDragLayer().getHeight());
        // a slow swipe up over the folder's apps, then a tap on its last app
        float x = at[0] + folder.getWidth() / 2f;
        float y = at[1] + folder.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - 500, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, y - 1000, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, y - 1000, 0));
        TestLauncher.flush();
        View last = folder.getItemsInReadingOrder().get(23);
        at = new int[2];
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(last, at);
        x = at[0] + last.getWidth() / 2f;
        y = at[1] + last.getHeight() / 2f;
        assertTrue(y < folder.getBottom());
        t = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestLauncher.flush();

        assertEquals(((ShortcutInfo) last.getTag()).intent.getComponent(),
                shadowOf(launcher).getNextStartedActivity().getComponent());
    }
}
