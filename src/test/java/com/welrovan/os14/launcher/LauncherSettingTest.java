package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.SeekBar;

import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen as the launcher opens it, and what its rows store. */
@RunWith(RobolectricTestRunner.class)
public class LauncherSettingTest {

    private static LauncherSetting openFromLauncher() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        launcher.startSettings();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LauncherSetting.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LauncherSetting.class, intent).setup().get();
    }

    private static void click(LauncherSetting setting, String key) {
        Preference preference = setting.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    /** Presses the dialog's button that shows the given text. */
    private static void press(Dialog dialog, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void iconSizeRowStoresTheScaleTheDesktopReads() {
        TestLauncher.installApps(TestLauncher.numbered(5));
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_desktop_icon_scale");
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar seekBar = dialog.findViewById(R.id.seek_bar);
        // The desktop snaps to tenths and stops at 8 of them: the right end saves 130%.
        seekBar.setProgress(100);
        press(dialog, "OK");
        assertEquals(1.3f, SettingData.getDesktopIconScale(setting), 0.001f);
        assertEquals("130%", setting.pref_desktop_icon_scale.getSummary().toString());
        // The next start draws the desktop's icons at that size.
        LauncherAppState.getInstance().getModel().resetLoadedState(true, true);
        Launcher launcher = TestLauncher.start();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        BubbleTextView icon = (BubbleTextView) page.getChildAt(0, 0);
        assertEquals(launcher.getDeviceProfile().iconSizePx, icon.getIcon().getBounds().width());
        // A folder made on the desktop (the edit mode's folder button) too.
        java.util.ArrayList<android.content.ComponentName> apps = new java.util.ArrayList<>();
        apps.add(new android.content.ComponentName("com.example.app0", "com.example.app0.Main"));
        apps.add(new android.content.ComponentName("com.example.app1", "com.example.app1.Main"));
        launcher.onActivityResult(35, android.app.Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                ABCChoseAppsActivity.INTENT_KEY_APPS, apps));
        TestLauncher.flush();
        android.view.View folder = null;
        for (int cell = 0; !(folder instanceof FolderIcon); cell++) {
            folder = page.getChildAt(cell % 4, cell / 4);
        }
        assertEquals(launcher.getDeviceProfile().iconSizePx, ((FolderIcon) folder).mFolderName.getIcon().getBounds().width());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void dockRowsAndDarkIconsRowShowAfterARestart() {
        Launcher first = TestLauncher.start(TestLauncher.numbered(5));
        BubbleTextView docked = (BubbleTextView) first.getHotseatLayouts().get(0).getChildAt(0, 0);
        // As the rows are by default: the dock's labels show, whole; the status bar's icons are light.
        assertEquals(android.graphics.Color.WHITE, docked.getCurrentTextColor());
        assertTrue(docked.getCompoundPaddingTop() + docked.getLayout().getHeight() <= docked.getHeight());
        assertEquals(0, first.getWindow().getDecorView().getSystemUiVisibility() & android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        first.startSettings();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, shadowOf(first).getNextStartedActivity()).setup().get();
        click(setting, "pref_dock_icon_size");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(30); // 80%
        press(dialog, "OK");
        CheckBoxPreference labels = (CheckBoxPreference) setting.findPreference("pref_show_dock_app_label");
        labels.getOnPreferenceChangeListener().onPreferenceChange(labels, false);
        setting.pref_desktop_status_dark_icon.setChecked(true);
        click(setting, "pref_desktop_status_dark_icon");

        LauncherAppState.getInstance().getModel().resetLoadedState(true, true);
        Launcher launcher = TestLauncher.start();
        Utilities.sIconWidth = -1; // taken again at the next test's density
        docked = (BubbleTextView) launcher.getHotseatLayouts().get(0).getChildAt(0, 0);
        assertEquals(setting.getResources().getDimensionPixelSize(R.dimen.app_icon_size) * 8 / 10, docked.getIcon().getBounds().width());
        assertEquals(android.graphics.Color.TRANSPARENT, docked.getCurrentTextColor());
        BubbleTextView desktop = (BubbleTextView) ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(0, 0);
        assertEquals(launcher.getDeviceProfile().iconSizePx, desktop.getIcon().getBounds().width());
        assertEquals(android.graphics.Color.WHITE, desktop.getCurrentTextColor());
        assertTrue((launcher.getWindow().getDecorView().getSystemUiVisibility() & android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void hidingTheNotificationBarAsksFirstAndTurnsDarkIconsOff() {
        LauncherSetting setting = openFromLauncher();
        CheckBoxPreference hide = setting.pref_desktop_hide_notification_bar;
        hide.setChecked(true);
        setting.pref_desktop_status_dark_icon.setChecked(true);
        click(setting, "pref_desktop_hide_notification_bar");
        assertFalse(hide.isChecked());
        press(ShadowDialog.getLatestDialog(), "Okay");
        assertTrue(hide.isChecked());
        assertFalse(setting.pref_desktop_status_dark_icon.isChecked());
        assertTrue(Workspace.mSwipeGestureOn);
    }

    @Test
    public void restoreDefaultPutsTheSettingsBack() {
        LauncherSetting setting = openFromLauncher();
        SettingData.setDesktopIconScale(setting, 1.3f);
        click(setting, "pref_restore_default");
        press(ShadowDialog.getLatestDialog(), "OK");
        assertEquals(1f, SettingData.getDesktopIconScale(setting), 0.001f);
    }

    @Test
    public void defaultLauncherRowLeadsToTheSystemsHomeChoice() {
        LauncherSetting setting = openFromLauncher();
        // Here the launcher is the only home app, so the row shows it as the default.
        assertTrue(setting.pref_set_default_launcher.isChecked());
        setting.pref_set_default_launcher.getOnPreferenceChangeListener()
                .onPreferenceChange(setting.pref_set_default_launcher, false);
        assertEquals(android.provider.Settings.ACTION_HOME_SETTINGS,
                shadowOf(setting).getNextStartedActivity().getAction());
    }

    @Test
    public void searchStyleIsStoredWithItsSearchPage() {
        LauncherSetting setting = openFromLauncher();
        android.preference.ListPreference style = (android.preference.ListPreference) setting.findPreference("pref_search_style");
        // The list stores the chosen value only when its change listener returns true.
        assertTrue(style.getOnPreferenceChangeListener().onPreferenceChange(style, "google_search_style"));
        assertEquals("google_search_page", SettingData.prefs(setting).getString("pref_desktop_search_page", null));
    }

    @Test
    public void gestureRowOpensTheChooserWhichStoresTheChosenApp() {
        LauncherSetting setting = openFromLauncher();
        android.content.ComponentName app = new android.content.ComponentName("com.example.mail", "com.example.mail.Main");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(setting.getPackageManager());
        pm.addActivityIfNotPresent(app).nonLocalizedLabel = "Mail";
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(app, filter);

        click(setting, "pref_guesture_pinch_in");
        Intent intent = shadowOf(setting).getNextStartedActivity();
        com.welrovan.os14.launcher.gesture.AppChooserActivity chooser = Robolectric.buildActivity(
                com.welrovan.os14.launcher.gesture.AppChooserActivity.class, intent).setup().get();
        android.widget.ListView list = chooser.getListView();
        int mail = 0;
        while (!"Mail".equals(list.getAdapter().getItem(mail))) {
            mail++;
        }
        list.performItemClick(null, mail, mail);

        assertEquals(6, SettingData.getGuesturePinchIn(setting));
        assertEquals("com.example.mail;com.example.mail.Main",
                SettingData.getNotificationAppsPkg(setting, "pref_guesture_pinch_in_string"));
    }

    @Test
    public void drawerRowsStoreWhatTheDrawerReads() {
        TestLauncher.installApps(TestLauncher.numbered(5));
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_drawer_icon_scale");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(30);
        press(dialog, "OK");
        assertEquals(0.8f, SettingData.getDrawerIconScalePort(setting), 0.001f);
        click(setting, "pref_drawer_text_size");
        dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(90);
        press(dialog, "OK");
        assertEquals(0.9f, SettingData.getDrawerTextSize(setting), 0.001f);
        // The next start draws the drawer's icons and labels at those sizes.
        LauncherAppState.getInstance().getModel().resetLoadedState(true, true);
        Launcher launcher = TestLauncher.start();
        launcher.showAllApps(false, true);
        TestLauncher.flush();
        AppsCustomizePagedView drawer = (AppsCustomizePagedView) launcher.findViewById(R.id.apps_customize_pane_content);
        android.widget.ListView list = ((AppsCustomizeCellLayoutList) drawer.getPageAt(0)).getAppsListView();
        PagedViewIcon icon = (PagedViewIcon) list.getAdapter().getView(0, null, list);
        BubbleTextView desktopIcon = (BubbleTextView) ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(0, 0);
        assertEquals((int) (desktopIcon.getIconSize() * 0.8f), icon.getIcon().getBounds().width());
        // the list's labels, 16sp by default
        assertEquals(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 16 * 0.9f,
                icon.getResources().getDisplayMetrics()), icon.getTextSize(), 0.5f);

        // The page transition can be chosen only for a horizontally scrolling drawer.
        android.preference.ListPreference orientation = (android.preference.ListPreference) setting.findPreference("pref_drawer_slide_orientation");
        orientation.getOnPreferenceChangeListener().onPreferenceChange(orientation, "Horizontal");
        assertTrue(setting.pref_drawer_transition_effect.isEnabled());
    }

    @Test
    public void pageTransitionRowIsOpenForASidewaysDrawerAlsoWhenTheSettingsOpenAgain() {
        LauncherSetting setting = openFromLauncher();
        // The drawer scrolls up and down: More drawer settings leaves its page transition off too.
        click(setting, "pref_drawer_more");
        ABCDrawerPrefActivity more = Robolectric.buildActivity(ABCDrawerPrefActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        assertFalse(more.findPreference("pref_drawer_transition_effect").isEnabled());
        tapRow(setting, "pref_drawer_screen", "pref_drawer_slide_orientation");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // Horizontal
        setting.finish();

        LauncherSetting again = openFromLauncher();
        assertTrue(again.findPreference("pref_drawer_transition_effect").isEnabled());
    }

    @Test
    public void controlCentreShortcutsRowStoresWhatThePanelReads() {
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_control_center_controls");
        Intent intent = shadowOf(setting).getNextStartedActivity();
        settings.ControlCenterControlsSetting controls =
                Robolectric.buildActivity(settings.ControlCenterControlsSetting.class, intent).setup().get();
        android.widget.ListView list = (android.widget.ListView)
                ((android.view.ViewGroup) controls.findViewById(android.R.id.content)).getChildAt(0);
        // The flashlight is on by default: a tap takes it out and leaves the other built-ins.
        list.performItemClick(null, 0, 0);
        String keys = Utils.ControlCenterPrefs.getShortcutKeys(setting);
        assertFalse(keys.contains("controlCenterFlashLight"));
        assertTrue(keys.contains("controlCenterClock"));
    }

    @Test
    public void privacyRowOpensThePrivacyPage() {
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_about_privacy");
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(com.welrovan.os14.launcher.util.HelpActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(com.welrovan.os14.launcher.util.HelpActivity.PAGE_PRIVACY, intent.getIntExtra("switch_webview_select", 0));
    }

    @Test
    public void hiddenAppsChosenComeBackAsJsonAndAreStored() {
        org.robolectric.shadows.ShadowPackageManager pm =
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        android.content.ComponentName mail = new android.content.ComponentName("com.example.mail", "com.example.mail.Main");
        pm.addActivityIfNotPresent(mail);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(mail, filter);
        LauncherSetting setting = openFromLauncher();
        ABCChoseAppsActivity.startActivityForJsonResult(setting, "", "Hidden apps", 33);
        Intent start = shadowOf(setting).getNextStartedActivity();
        ABCChoseAppsActivity chooser = Robolectric.buildActivity(ABCChoseAppsActivity.class, start).setup().get();
        android.widget.LinearLayout layout = (android.widget.LinearLayout)
                ((android.view.ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.ListView) layout.getChildAt(0)).performItemClick(null, 0, 0);
        layout.getChildAt(1).performClick();
        shadowOf(setting).receiveResult(start, android.app.Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("com.example.mail/com.example.mail.Main", SettingData.getHideApps(setting).get(0).getComponentName());
        // At the next start the app's icon leaves the dock, where it was the only one.
        LauncherAppState.getInstance().getModel().resetLoadedState(true, true);
        Launcher launcher = TestLauncher.start();
        assertEquals(0, launcher.getHotseatLayouts().get(0).getShortcutsAndWidgets().getChildCount());
    }

    @Test
    public void persistentSearchBarRowPutsTheSearchBarInTheDockAfterARestart() {
        LauncherSetting setting = openFromLauncher();
        ((CheckBoxPreference) setting.findPreference("pref_persistent_search_bar")).setChecked(true);
        click(setting, "pref_persistent_search_bar");
        LauncherAppState.getInstance().getModel().resetLoadedState(true, true);
        Launcher launcher = TestLauncher.start();
        android.view.View bar = launcher.getDragLayer().findViewById(R.id.hotseat_main_frame);
        assertTrue(bar.isShown());
        // under the dock, at the screen's bottom edge
        assertTrue(launcher.getHotseat().getBottom() <= ((android.view.View) bar.getParent()).getTop());
        assertEquals(launcher.getDragLayer().getHeight(), ((android.view.View) bar.getParent()).getBottom());
        bar.findViewById(R.id.search_button_img).performClick();
        assertEquals(com.welrovan.os14.search.SearchViewActionBar.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLongPressOnTheDockSearchBarOffersToRemoveIt() {
        SettingData.setShowSearchBar(org.robolectric.RuntimeEnvironment.getApplication(), true);
        Launcher launcher = TestLauncher.start();
        assertTrue(launcher.getDragLayer().findViewById(R.id.hotseat_main_frame).performLongClick());
        press(ShadowDialog.getLatestDialog(), "Remove");
        TestLauncher.flush();
        assertFalse(SettingData.isShowHotseatSearchBar(launcher));
        assertEquals(null, launcher.getDragLayer().findViewById(R.id.hotseat_main_frame));
    }

    @Test
    public void theDockSearchBarStaysWhenAnAppIsHiddenAndTheLauncherResumes() {
        SettingData.setShowSearchBar(org.robolectric.RuntimeEnvironment.getApplication(), true);
        TestLauncher.installApps(TestLauncher.numbered(6));
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        TestLauncher.flush();
        android.view.View icon = ((CellLayout) controller.get().mWorkspace.getPageAt(0)).getChildAt(0, 0);
        TestLauncher.menuEntry(controller.get(), icon, "Hide app").performClick();
        controller.pause().resume();
        TestLauncher.flush();
        android.view.View bar = controller.get().getDragLayer().findViewById(R.id.hotseat_main_frame);
        assertTrue(bar.isShown());
        assertTrue(controller.get().getHotseat().getBottom() <= ((android.view.View) bar.getParent()).getTop());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void withTheDockSearchBarATopRowLabelShowsWhole() {
        SettingData.setShowSearchBar(org.robolectric.RuntimeEnvironment.getApplication(), true);
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(13));
        BubbleTextView icon = (BubbleTextView) ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(1, 0);
        Utilities.sIconWidth = -1; // taken again at the next test's density
        // the label's line ends inside the icon's cell
        assertTrue(icon.getCompoundPaddingTop() + icon.getLayout().getHeight() <= icon.getHeight());
    }

    @Test
    public void fontPickedInTheThemeScreenShowsInDesktopLabelsAndWidgetNamesAfterARestart() {
        Launcher first = TestLauncher.start(TestLauncher.numbered(5));
        first.mWorkspace.getPageAt(0).performLongClick();
        first.findViewById(R.id.settings_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Launcher.SCALE_ANIMATION_DELAYED));
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class,
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        android.preference.PreferenceScreen root = setting.getPreferenceScreen();
        android.preference.PreferenceScreen theme = (android.preference.PreferenceScreen) setting.findPreference("pref_theme_screen");
        root.onItemClick(null, null, indexOf(root, theme), 0);
        android.widget.ListView rows = theme.getDialog().findViewById(android.R.id.list);
        rows.performItemClick(rows, indexOf(theme, setting.pref_theme_select_font), 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.ListView fonts = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("SERIF[BOLD]", fonts.getAdapter().getItem(9));
        fonts.performItemClick(fonts, 9, 9);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        LauncherAppState.getInstance().getModel().resetLoadedState(true, true);
        Launcher launcher = TestLauncher.start();
        android.graphics.Typeface serifBold = android.graphics.Typeface.create(android.graphics.Typeface.SERIF, android.graphics.Typeface.BOLD);
        assertEquals(serifBold, ((BubbleTextView) ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(0, 0)).getTypeface());
        launcher.mWorkspace.getPageAt(0).performLongClick();
        launcher.findViewById(R.id.widget_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Launcher.SCALE_ANIMATION_DELAYED));
        TestLauncher.flush();
        PagedViewWidget widget = (PagedViewWidget) ((android.view.ViewGroup) launcher.mEditModePagedView.getPageAt(0)).getChildAt(0);
        android.widget.TextView name = widget.findViewById(R.id.widget_name);
        assertEquals(serifBold, name.getTypeface());
    }

    @Test
    public void iconThemeRowOpensTheStoresInstalledThemes() {
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_icon_theme");
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(com.welrovan.theme.store.KKStoreTabHostActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("MINE", intent.getStringExtra("EXTRA_TAB_STRING"));
    }

    /** Opens the screen's page of rows and taps the row. */
    private static void tapRow(LauncherSetting setting, String screenKey, String key) {
        android.preference.PreferenceScreen root = setting.getPreferenceScreen();
        android.preference.PreferenceScreen screen = (android.preference.PreferenceScreen) setting.findPreference(screenKey);
        root.onItemClick(null, null, indexOf(root, screen), 0);
        android.widget.ListView rows = screen.getDialog().findViewById(android.R.id.list);
        rows.performItemClick(rows, indexOf(screen, setting.findPreference(key)), 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static int indexOf(android.preference.PreferenceScreen screen, Preference preference) {
        int i = 0;
        while (screen.getRootAdapter().getItem(i) != preference) {
            i++;
        }
        return i;
    }
}
