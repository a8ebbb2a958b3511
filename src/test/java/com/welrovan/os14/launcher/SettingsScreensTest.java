package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.welrovan.os14.launcher.locker.UnlockPatternActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.dock.DockBgSettingActivity;
import com.welrovan.os14.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity;
import com.welrovan.os14.launcher.setting.pref.DisplayPreActivity;
import com.welrovan.os14.launcher.setting.pref.LibrarySettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings' own screens, opened from the settings the launcher starts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private static LauncherSetting openFromLauncher() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        launcher.startSettings();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(LauncherSetting.class, intent).setup().get();
    }

    private static void click(PreferenceActivity screen, String key) {
        Preference preference = screen.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    /** Starts the activity the given one started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Switches to the plain launcher style: the app reads the style once, when it starts, and
     * only the iOS style opens security and privacy without the pattern.
     */
    private static void usePlainStyle() {
        SettingData.switchLauncherModel(RuntimeEnvironment.getApplication(), "launcher_model_normal");
        Utilities.IS_IOS_LAUNCHER = false;
    }

    /** Taps the pattern's dots in order, then OK. */
    private static void enterPattern(UnlockPatternActivity lock, String dots) {
        GridLayout grid = lock.findViewById(R.id.unlock_pattern_grid);
        for (char dot : dots.toCharArray()) {
            grid.getChildAt(dot - '1').performClick();
        }
        lock.findViewById(R.id.unlock_pattern_ok).performClick();
    }

    @Test
    public void securityRowOpensTheSecuritySettingsInTheIosStyle() {
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_security_privacy");
        next(setting, ABCCommonSecurityAndPrivacyPrefActivity.class);
    }

    @Test
    public void securityRowSetsThePatternFirstThenOpensTheSecuritySettings() {
        usePlainStyle();
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_security_privacy");
        Dialog notice = ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> ok = new java.util.ArrayList<>();
        notice.getWindow().getDecorView().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        UnlockPatternActivity lock = next(setting, UnlockPatternActivity.class);
        enterPattern(lock, "1235");
        assertEquals("1235", SettingData.getCommonChangeUnlockPattern(setting));
        next(lock, ABCCommonSecurityAndPrivacyPrefActivity.class);
    }

    @Test
    public void securitySettingsOpenOnlyWithThePattern() {
        usePlainStyle();
        LauncherSetting setting = openFromLauncher();
        SettingData.setCommonChangeUnlockPattern(setting, "1478");
        click(setting, "pref_security_privacy");
        UnlockPatternActivity lock = next(setting, UnlockPatternActivity.class);
        enterPattern(lock, "1234");
        assertEquals(null, shadowOf(lock).getNextStartedActivity());
        enterPattern(lock, "1478");
        ABCCommonSecurityAndPrivacyPrefActivity security = next(lock, ABCCommonSecurityAndPrivacyPrefActivity.class);
        click(security, "pref_hide_apps");
        next(security, HideAppsShowActivity.class);
    }

    @Test
    public void displayScreenStoresNightMode() {
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_display");
        DisplayPreActivity display = next(setting, DisplayPreActivity.class);
        ViewGroup list = display.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View night = list.getChildAt(i).findViewById(R.id.night_mode);
            if (night != null) {
                night.performClick();
            }
        }
        assertTrue(SettingData.getNightModeEnable(setting));
    }

    @Test
    public void appLibraryRowSwitchesTheLibraryOff() {
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_app_library");
        LibrarySettingActivity library = next(setting, LibrarySettingActivity.class);
        ((CheckBoxPreference) library.findPreference("pref_app_library_enable")).setChecked(false);
        assertFalse(SettingData.getAppLibraryEnable(setting));
    }

    @Test
    public void dockBackgroundRowSwitchesTheBackgroundOff() {
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_dock_bg");
        DockBgSettingActivity dock = next(setting, DockBgSettingActivity.class);
        ((CheckBoxPreference) dock.findPreference("pref_dock_bg_enable")).setChecked(false);
        assertFalse(SettingData.getDockBgEnable(setting));
    }

    @Test
    public void whatsAppCountKeepsThePickedWidget() {
        LauncherSetting setting = openFromLauncher();
        CheckBoxPreference whatsApp = (CheckBoxPreference) setting.findPreference("pref_more_unread_whatsapp_count");
        whatsApp.setChecked(true);
        click(setting, "pref_more_unread_whatsapp_count");
        Dialog dialog = ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> select = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(select, "Select", View.FIND_VIEWS_WITH_TEXT);
        select.get(0).performClick();
        Intent pick = shadowOf(setting).getNextStartedActivity();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
        int widgetId = pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        assertEquals(widgetId, SettingData.getWhatsAppWidgetId(setting));
        assertTrue(whatsApp.isChecked());
    }

    @Test
    public void pagesAsCardsPicksTheCircleOpening() {
        LauncherSetting setting = openFromLauncher();
        setting.pref_drawer_show_pages_as_cards.setChecked(true);
        click(setting, "pref_drawer_show_pages_as_cards");
        assertEquals("Circle", SettingData.getDrawerTransitionAnimation(setting));
    }

    @Test
    public void missedCallCountIsOnOnceItsAppIsChosen() {
        android.content.ComponentName phone = new android.content.ComponentName("com.example.phone", "com.example.phone.Main");
        org.robolectric.shadows.ShadowPackageManager pm =
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(phone).nonLocalizedLabel = "Phone";
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(phone, filter);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        launcher.startSettings();
        org.robolectric.android.controller.ActivityController<LauncherSetting> controller =
                Robolectric.buildActivity(LauncherSetting.class, shadowOf(launcher).getNextStartedActivity()).setup();
        LauncherSetting setting = controller.get();

        LauncherSetting.mMissedCallCount.setChecked(true);
        click(setting, "pref_more_missed_call_count");
        assertFalse(LauncherSetting.mMissedCallCount.isChecked());
        com.welrovan.os14.launcher.hide.ABCChoseNotificationAppActivity picker =
                next(setting, com.welrovan.os14.launcher.hide.ABCChoseNotificationAppActivity.class);
        android.widget.ListView list = picker.findViewById(R.id.listview);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView name = list.getChildAt(i).findViewById(R.id.app_name);
            if ("Phone".contentEquals(name.getText())) {
                list.getChildAt(i).performClick();
            }
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        picker.findViewById(R.id.abc_private_install_button).performClick();

        assertEquals("com.example.phone;com.example.phone.Main;Phone;",
                SettingData.getNotificationAppsPkg(setting, "pref_more_missed_call_count_string"));
        controller.pause().resume();
        assertTrue(LauncherSetting.mMissedCallCount.isChecked());
    }

    @Test
    public void primeRowShowsThePrimeFeaturesPager() {
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_prime_features");
        PrimeSubsectionActivity prime = next(setting, PrimeSubsectionActivity.class);
        androidx.viewpager.widget.ViewPager pager = prime.findViewById(R.id.fragment_viewpager_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void aFailedPurchaseOnThePrimeScreenAsksToUpgradeAgain() {
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_prime_features");
        PrimeSubsectionActivity prime = next(setting, PrimeSubsectionActivity.class);
        // Billing answers unpaid here, so the purchase fails.
        prime.findViewById(R.id.prime_features_button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(prime.getString(R.string.upgrade_prime_title),
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }
}
