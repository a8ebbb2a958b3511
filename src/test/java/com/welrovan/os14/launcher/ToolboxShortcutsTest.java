package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.battery.battery.BatteryActivity;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.search.SearchViewActionBar;
import com.welrovan.sidebar.EyeProtectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** The edit mode toolbox folder's shortcuts, tapped in the folder as a user does. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxShortcutsTest {

    /** Opens the toolbox folder (unless open) and taps its entry of the host. */
    private static void tap(Launcher launcher, FolderIcon toolbox, String host) {
        if (launcher.getOpenFolder() == null) {
            toolbox.performClick();
        }
        for (View v : launcher.getOpenFolder().getItemsInReadingOrder()) {
            if (((ShortcutInfo) v.getTag()).intent.getData().getHost().equals(host)) {
                v.performClick();
                TestLauncher.flush();
                return;
            }
        }
        throw new AssertionError(host);
    }

    /** The toolbox folder on the first page. */
    private static FolderIcon toolbox(Launcher launcher) {
        for (View v : ((CellLayout) launcher.mWorkspace.getPageAt(0)).getAllChildInReadingOrder()) {
            if (v instanceof FolderIcon && ((FolderIcon) v).getFolderInfo().isToolboxfolder) {
                return (FolderIcon) v;
            }
        }
        return null;
    }

    @Test
    public void gesturesEyeProtectionAndDesktopLockShortcutsOpenWhatTheyName() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        TestLauncher.flush();
        // the shortcuts as EditModePagedView's toolbox entry builds them
        ArrayList<ShortcutInfo> tools = new ArrayList<>();
        for (String host : new String[] {"gestures", "desktop_lock_switch", "desktop_eye_protection"}) {
            ShortcutInfo info = new ShortcutInfo();
            info.title = host;
            info.intent = AppUtil.getIntentURI(launcher.getPackageName(), host);
            tools.add(info);
        }
        launcher.addToolboxFolder(tools);
        TestLauncher.flush();
        FolderIcon toolbox = toolbox(launcher);

        tap(launcher, toolbox, "gestures");
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GesturesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("pref_gesture_screen", started.getStringExtra(LauncherSetting.EXTRA_GOTO_KEY));

        tap(launcher, toolbox, "desktop_lock_switch");
        assertTrue(SettingData.getDesktopLockDesktop(launcher));
        assertEquals(launcher.getString(R.string.desktop_locked_message), ShadowToast.getTextOfLatestToast());

        tap(launcher, toolbox, "desktop_eye_protection");
        started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(EyeProtectionActivity.class.getName(),
                launcher.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }

    @Test
    public void batteryHiddenAppsAppManagerDataUsageAndKeypadSearchOpenWhatTheyName() {
        // The tools page is the other launcher styles' (LauncherApplication sets the flag).
        Utilities.IS_IOS_LAUNCHER = false;
        // the panel fills its pages once the apps are loaded
        Launcher launcher = TestLauncher.start("Mail");
        assertTrue(launcher.mWorkspace.getPageAt(0).performLongClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ArrayList<View> found = new ArrayList<>();
        launcher.mEditModePagedView.findViewsWithText(found, launcher.getString(R.string.toolbox_folder),
                View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        TestLauncher.flush();
        FolderIcon toolbox = toolbox(launcher);

        String[][] opens = {{"battery", BatteryActivity.class.getName()},
                {"hide_app", HideAppsShowActivity.class.getName()},
                {"apps_manager", Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS},
                {"usage_data", Settings.ACTION_DATA_USAGE_SETTINGS},
                {"t9_search", SearchViewActionBar.class.getName()}};
        for (String[] open : opens) {
            tap(launcher, toolbox, open[0]);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(open[1], started.getComponent() != null ? started.getComponent().getClassName()
                    : started.getAction());
        }
    }

    @Test
    public void theHomeScreenShowsAgainAfterTheHiddenAppsShortcutsScreenCloses() {
        Launcher launcher = TestLauncher.start("Mail");
        ShortcutInfo hideApps = new ShortcutInfo();
        hideApps.title = "hide_app";
        hideApps.intent = AppUtil.getIntentURI(launcher.getPackageName(), "hide_app");
        launcher.addToolboxFolder(new ArrayList<>(java.util.Collections.singletonList(hideApps)));
        TestLauncher.flush();

        tap(launcher, toolbox(launcher), "hide_app");
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HideAppsShowActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(launcher).receiveResult(started, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, launcher.getDragLayer().getVisibility());
    }
}
