package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.notificationbadge.DefaultBadgeAppsActivity;
import com.welrovan.os14.launcher.notificationbadge.SetMoreAppsShowBadgeActivity;
import com.welrovan.os14.launcher.notificationbadge.ShowBadgeListenerService;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.pref.DisplayPreActivity;
import com.welrovan.os14.launcher.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Backup, exit, the badge app pickers and the custom preference rows, from the settings the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMoreTest {

    private Launcher launcher;

    private LauncherSetting openFromLauncher() {
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        launcher.startSettings();
        return Robolectric.buildActivity(LauncherSetting.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    private static void click(PreferenceActivity screen, String key) {
        Preference preference = screen.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    /** Clicks the row as the list does, for rows that act in performClick (dialog preferences). */
    private static void tapRow(PreferenceActivity screen, String key) {
        PreferenceScreen root = screen.getPreferenceScreen();
        Preference preference = screen.findPreference(key);
        for (int i = 0; i < root.getRootAdapter().getCount(); i++) {
            if (root.getRootAdapter().getItem(i) == preference) {
                root.onItemClick(null, null, i, i);
            }
        }
    }

    /** Presses the last view showing the text: the dialog's buttons come after its title. */
    private static void press(Dialog dialog, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void installApp(String pkg, String label) {
        ComponentName app = new ComponentName(pkg, pkg + ".Main");
        org.robolectric.shadows.ShadowPackageManager pm =
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(app).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(app, filter);
    }

    /** Lays the list out and taps the row whose R.id.app_label reads the label. */
    private static void tapApp(RecyclerView list, String label) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.app_label);
            if (label.contentEquals(name.getText())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    }

    @Test
    public void backupHoldsTheChangedSettingAndTheDesktop() throws Exception {
        LauncherSetting setting = openFromLauncher();
        SettingData.setDesktopIconScale(setting, 1.3f);
        click(setting, "pref_backup");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.phone_number)).setText("changed");
        press(dialog, "Back up");
        File backup = new File(FileUtil.getBaseBackupPath() + "/changed");
        File prefs = new File(backup, "shared_prefs/" + setting.getPackageName() + "_preferences.xml");
        String saved = new String(Files.readAllBytes(prefs.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("name=\"pref_desktop_icon_scale\" value=\"1.3\""));
        assertTrue(new File(backup, "databases/" + LauncherProvider.DATABASE_NAME).isFile());
    }

    @Test
    public void exitLauncherRowClosesTheLauncherAndAsksForTheHomeAgain() {
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_exit_launcher");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
        assertTrue(setting.isFinishing());
        assertTrue(shadowOf(setting).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void badgeAppsChosenInBothListsAreStored() {
        installApp("com.whatsapp", "WhatsApp");
        installApp("com.example.mail", "Mail");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_notification_listeners", new ComponentName(RuntimeEnvironment.getApplication(),
                        ShowBadgeListenerService.class).flattenToString());
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_badge_apps");
        DefaultBadgeAppsActivity defaults = next(setting, DefaultBadgeAppsActivity.class);
        RecyclerView list = defaults.findViewById(R.id.list_default_badge);
        tapApp(list, "WhatsApp");
        assertEquals("com.whatsapp;", SettingData.getShowBadgeApps(setting));

        // The row after the apps opens the other apps, without those listed here.
        list.getChildAt(list.getAdapter().getItemCount() - 1).performClick();
        SetMoreAppsShowBadgeActivity more = next(defaults, SetMoreAppsShowBadgeActivity.class);
        tapApp(more.findViewById(R.id.list_more_allapps), "Mail");
        assertEquals("com.whatsapp;com.example.mail;", SettingData.getShowBadgeApps(setting));
    }

    @Test
    public void uncheckingTheLastBadgeAppClearsTheStoredChoice() {
        installApp("com.whatsapp", "WhatsApp");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_notification_listeners", new ComponentName(RuntimeEnvironment.getApplication(),
                        ShowBadgeListenerService.class).flattenToString());
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_badge_apps");
        RecyclerView list = next(setting, DefaultBadgeAppsActivity.class).findViewById(R.id.list_default_badge);
        tapApp(list, "WhatsApp");
        tapApp(list, "WhatsApp");
        assertEquals("", SettingData.getShowBadgeApps(setting));
    }

    @Test
    public void customRowsShowAndStoreTheirValues() {
        LauncherSetting setting = openFromLauncher();
        ListView settingsList = setting.getListView();

        // The icon list of the drawer screen stores the tapped entry.
        click(setting, "pref_drawer_more");
        ABCDrawerPrefActivity drawer = next(setting, ABCDrawerPrefActivity.class);
        tapRow(drawer, "pref_drawer_transition_animation");
        ListView entries = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        entries.performItemClick(null, 1, 1);
        assertEquals("Circle", SettingData.getDrawerTransitionAnimation(setting));

        // The night mode's start time row stores the picked time and shows it.
        click(setting, "pref_display");
        DisplayPreActivity display = next(setting, DisplayPreActivity.class);
        Preference start = display.findPreference("pref_night_mode_start_time");
        start.getOnPreferenceClickListener().onPreferenceClick(start);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(23, 30);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("23:30", SettingData.prefs(setting).getString("pref_night_mode_start_time", null));
        View row = start.getView(null, display.getListView());
        assertEquals("23:30", ((TextView) row.findViewById(R.id.time)).getText().toString());

        // The footer shares the app and rates it from its about dialog.
        View foot = setting.findPreference("pref_foot_menu").getView(null, settingsList);
        tap(foot.findViewById(R.id.ripple_share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(setting).getNextStartedActivity().getAction());
        tap(foot.findViewById(R.id.ripple_rate));
        ShadowDialog.getLatestDialog().findViewById(R.id.text7_share_rate).performClick();
        assertEquals("market://details?id=" + setting.getPackageName(),
                shadowOf(setting).getNextStartedActivity().getDataString());
    }
}
