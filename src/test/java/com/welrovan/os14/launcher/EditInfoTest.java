package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.util.FileUtil;
import com.welrovan.theme.store.ThemeApplyActivity;
import com.welrovan.theme.store.data.ThemeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The item editors, as a user reaches them: an app dragged out of the drawer onto "Edit", and a
 * desktop icon's long-press menu.
 */
@RunWith(RobolectricTestRunner.class)
// Native graphics puts the window in touch mode, which the drawer's long press asks for.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditInfoTest {

    private static void flush() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts the launcher with eight apps. */
    private static Launcher start() {
        TestLauncher.installApps("Zebra", "Mail", "Apple", "Clock", "Notes", "Books", "Radio", "Kite");
        // The drawer's drag is the other models' (the iOS model, the default, opens a menu on a
        // long press); LauncherApplication sets this flag.
        Utilities.IS_IOS_LAUNCHER = false;
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        flush();
        return launcher;
    }

    @Test
    public void droppingADrawerAppOnEditOpensTheEditScreenWhoseLabelRenamesTheIcon() {
        Launcher launcher = start();
        launcher.showAllApps(false, false);
        flush();
        ListView list = ((AppsCustomizeCellLayoutList) launcher.mAppsCustomizeContent.getPageAt(0)).getAppsListView();
        View row = list.getChildAt(0);
        ComponentName component = ((AppInfo) row.getTag()).componentName;

        // Long press: the drawer gives way to the desktop and the edit target shows.
        assertTrue(row.performLongClick());
        flush();
        View target = launcher.findViewById(R.id.edit_target_text);
        assertTrue(target.isShown());
        int[] pos = new int[2];
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(target, pos);
        float x = pos[0] + target.getWidth() / 2f;
        float y = pos[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        flush();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(component, started.getParcelableExtra("component_name"));

        // The user types a new label, takes an icon pack's picture and confirms.
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, started).setup().get();
        ((EditText) edit.findViewById(R.id.edit_icon_name)).setText("Post");
        Bitmap red = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        edit.onActivityResult(16, Activity.RESULT_OK, new Intent().putExtra("package_icon", ItemInfo.flattenBitmap(red)));
        edit.findViewById(R.id.edit_ok).performClick();
        assertTrue(edit.isFinishing());
        flush();

        List<View> icons = launcher.mWorkspace.getViewForIntent(new Intent().setComponent(component));
        assertFalse(icons.isEmpty());
        for (View icon : icons) {
            assertEquals("Post", ((BubbleTextView) icon).getText().toString());
            assertEquals("Post", String.valueOf(((ShortcutInfo) icon.getTag()).title));
        }
        // after a restart (a new process, whose icon cache starts empty) the drawer shows both
        LauncherAppState.getInstance().getIconCache().flush();
        LauncherAppState.getInstance().getModel().resetLoadedState(true, true);
        launcher = start();
        launcher.showAllApps(false, false);
        flush();
        list = ((AppsCustomizeCellLayoutList) launcher.mAppsCustomizeContent.getPageAt(0)).getAppsListView();
        ArrayList<View> post = new ArrayList<>();
        list.findViewsWithText(post, "Post", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(component, ((AppInfo) post.get(0).getTag()).componentName);
        Bitmap shown = ((FastBitmapDrawable) ((TextView) post.get(0)).getCompoundDrawables()[0]).getBitmap();
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void editIconFromADesktopIconsMenuSavesItsNewLabel() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(6));
        BubbleTextView icon = (BubbleTextView) ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(0, 0);
        ItemInfo info = (ItemInfo) icon.getTag();
        TestLauncher.menuEntry(launcher, icon, "Edit icon").performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.edit_item_title)).setText("Post");
        ArrayList<View> ok = new ArrayList<>();
        editor.getWindow().getDecorView().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        flush();

        assertEquals("Post", icon.getText().toString());
        Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.getContentUri(info.id, false),
                new String[] {LauncherSettings.Favorites.TITLE}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Post", c.getString(0));
        c.close();
        // and keeps it after a restart
        LauncherAppState.getInstance().getModel().resetLoadedState(true, true);
        BubbleTextView again = (BubbleTextView) ((CellLayout) TestLauncher.start().mWorkspace.getPageAt(0)).getChildAt(0, 0);
        assertEquals("Post", again.getText().toString());
    }

    @Test
    public void editIconAppliedInTheDrawerBeforeItWasOpenedKeepsItsLabel() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(6));
        BubbleTextView icon = (BubbleTextView) ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(0, 0);
        TestLauncher.menuEntry(launcher, icon, "Edit icon").performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.edit_item_title)).setText("Post");
        ((CheckBox) editor.findViewById(R.id.checkbox)).setChecked(true);
        ArrayList<View> ok = new ArrayList<>();
        editor.getWindow().getDecorView().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        flush();

        LauncherAppState.getInstance().getModel().resetLoadedState(true, true);
        BubbleTextView again = (BubbleTextView) ((CellLayout) TestLauncher.start().mWorkspace.getPageAt(0)).getChildAt(0, 0);
        assertEquals("Post", again.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void editIconAppliedInTheDrawerShowsTheWholeNewLabelOnTheDesktop() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(6));
        BubbleTextView icon = (BubbleTextView) ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(0, 0);
        TestLauncher.menuEntry(launcher, icon, "Edit icon").performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.edit_item_title)).setText("Geysir 间歇泉");
        ((CheckBox) editor.findViewById(R.id.checkbox)).setChecked(true);
        ArrayList<View> ok = new ArrayList<>();
        editor.getWindow().getDecorView().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        flush();

        assertEquals("Geysir 间歇泉", icon.getText().toString());
    }

    @Test
    public void editIconAppliedInTheDrawerBeforeItWasOpenedShowsInTheDrawerOpenedAfterwards() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(6));
        BubbleTextView icon = (BubbleTextView) ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(0, 0);
        ComponentName component = ((ShortcutInfo) icon.getTag()).intent.getComponent();
        TestLauncher.menuEntry(launcher, icon, "Edit icon").performClick();
        Bitmap red = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        launcher.onActivityResult(16, Activity.RESULT_OK, new Intent().putExtra("package_icon", ItemInfo.flattenBitmap(red)));
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.edit_item_title)).setText("Hot spring");
        ((CheckBox) editor.findViewById(R.id.checkbox)).setChecked(true);
        ArrayList<View> ok = new ArrayList<>();
        editor.getWindow().getDecorView().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        flush();

        launcher.showAllApps(false, false);
        flush();
        ArrayList<View> shown = new ArrayList<>();
        launcher.mAppsCustomizeContent.findViewsWithText(shown, "Hot spring", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(component, ((AppInfo) shown.get(0).getTag()).componentName);
        Bitmap picture = ((FastBitmapDrawable) ((PagedViewIcon) shown.get(0)).getIcon()).getBitmap();
        assertEquals(Color.RED, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
    }

    @Test
    public void editIconOnAFolderGivesItTheIconPacksPicture() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(6));
        launcher.onActivityResult(35, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                ABCChoseAppsActivity.INTENT_KEY_APPS, new ArrayList<>(Collections.singletonList(
                        new ComponentName("com.example.app1", "com.example.app1.Main")))));
        flush();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        View folder = null;
        int cell = -1;
        while (!(folder instanceof FolderIcon)) {
            cell++;
            folder = page.getChildAt(cell % 4, cell / 4);
        }
        TestLauncher.menuEntry(launcher, folder, "Edit icon").performClick();
        Bitmap red = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        launcher.onActivityResult(16, Activity.RESULT_OK, new Intent().putExtra("package_icon", ItemInfo.flattenBitmap(red)));
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();

        assertTrue(((ImageView) folder.findViewById(R.id.preview_background)).getDrawable() instanceof BitmapDrawable);
        // after a restart the folder's icon is that picture
        LauncherAppState.getInstance().getModel().resetLoadedState(true, true);
        FolderIcon again = (FolderIcon) ((CellLayout) TestLauncher.start().mWorkspace.getPageAt(0)).getChildAt(cell % 4, cell / 4);
        Bitmap shown = again.createPreview(48);
        assertEquals(Color.RED, shown.getPixel(24, 24));
    }

    @Test
    public void resetOnAToolboxShortcutTakesTheIconOfTheAppliedThemesFolder() throws Exception {
        Launcher launcher = start();
        // The store's apply screen applies the downloaded theme Blue, whose folder holds a red app manager icon.
        ThemeInfo blue = new ThemeInfo();
        blue.name = "Blue";
        blue.packageName = "com.welrovan.theme.Blue";
        Robolectric.buildActivity(ThemeApplyActivity.class, new Intent().putExtra("theme_data", blue)).setup().get()
                .findViewById(R.id.theme_apply_button).performClick();
        File png = new File(FileUtil.getThemePath() + "Blue/ic_tool_box_app_manage.png");
        png.getParentFile().mkdirs();
        Bitmap red = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the toolbox's app manager shortcut, as EditModePagedView builds it, opened as Edit's drop opens it
        ShortcutInfo tool = new ShortcutInfo();
        tool.title = "Apps";
        tool.intent = AppUtil.getIntentURI(launcher.getPackageName(), "apps_manager");
        launcher.addToolboxFolder(new ArrayList<>(Collections.singletonList(tool)));
        flush();
        EditInfoActivity.startActivity(launcher, tool.id, "Apps", null, null, false);
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.rest_icon).performClick();
        Bitmap icon = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.app_icon)).getDrawable()).getBitmap();
        assertEquals(Color.RED, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }
}
