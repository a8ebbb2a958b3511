package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings rows as the launcher opens them: the drawer grid that the drawer reads, and the backup. */
@RunWith(RobolectricTestRunner.class)
public class SettingsWiringTest {

    private static LauncherSetting openFromLauncher() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        launcher.startSettings();
        return Robolectric.buildActivity(LauncherSetting.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    private static void click(android.preference.PreferenceActivity screen, String key) {
        Preference preference = screen.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    /** Presses the last view showing the text: the dialog's buttons come after its title. */
    private static void press(Dialog dialog, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
    }

    @Test
    public void drawerGridChosenIsWhatTheDrawerReads() {
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_drawer_more");
        Intent intent = shadowOf(setting).getNextStartedActivity();
        ABCDrawerPrefActivity drawer = Robolectric.buildActivity(ABCDrawerPrefActivity.class, intent).setup().get();
        click(drawer, "pref_drawer_grid_size");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.number1)).setValue(6);
        ((NumberPicker) dialog.findViewById(R.id.number2)).setValue(5);
        press(dialog, "Done");
        assertEquals(6, SettingData.getDrawerDefaultSize(setting, "pref_drawer_grid_row_size"));
        assertEquals(5, SettingData.getDrawerDefaultSize(setting, "pref_drawer_grid_cloumn_size"));
    }

    @Test
    public void backupCopiesTheSettingsIntoTheNamedFolder() {
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_backup");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.phone_number)).setText("mine");
        press(dialog, "Back up");
        assertTrue(new java.io.File(FileUtil.getBaseBackupPath() + "/mine/shared_prefs").isDirectory());
    }
}
