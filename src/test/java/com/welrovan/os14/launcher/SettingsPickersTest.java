package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings' number pickers, the reset of the icon sizes and the control centre guide. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPickersTest {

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

    private static NumberPicker picker(int id) {
        return (NumberPicker) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(id);
    }

    /** Presses the latest dialog's button that reads the given text. */
    private static void press(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> buttons = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(buttons, text, View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    private static CenterSettingGuide guide(LauncherSetting setting) {
        ViewGroup content = (ViewGroup) setting.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof CenterSettingGuide) {
                return (CenterSettingGuide) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void drawerIconScalePickerStoresTheScale() {
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_drawer_option_scale");
        picker(R.id.number1).setValue(8);
        press(setting.getString(R.string.abc_action_mode_done));
        assertEquals(0.8f, SettingData.getDrawerIconScalePort(setting), 0.001f);
    }

    @Test
    public void drawerRowsPickerStoresTheRows() {
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_drawer_second_option");
        picker(R.id.number1).setValue(7);
        press(setting.getString(R.string.abc_action_mode_done));
        assertEquals(7, SettingData.getDrawerDefaultSize(setting, "pref_drawer_grid_row_size"));
        assertEquals(7, LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().allAppsPortraitGridNumRows);
    }

    @Test
    public void drawerColumnsPickerStoresTheColumns() {
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_drawer_third_option");
        picker(R.id.number1).setValue(6);
        press(setting.getString(R.string.abc_action_mode_done));
        assertEquals(6, SettingData.getDrawerDefaultSize(setting, "pref_drawer_grid_cloumn_size"));
        assertEquals(6, LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().allAppsPortraitGridNumCols);
    }

    @Test
    public void folderIconScalePickerStoresTheScale() {
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_folder_option_scale");
        picker(R.id.number1).setValue(12);
        press(setting.getString(R.string.abc_action_mode_done));
        assertEquals(1.2f, SettingData.getFolderIconScale(setting), 0.001f);
    }

    @Test
    public void maxFolderGridPickerStoresRowsAndColumns() {
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_max_folder_grid");
        picker(R.id.number1).setValue(5);
        picker(R.id.number2).setValue(4);
        press(setting.getString(R.string.abc_action_mode_done));
        assertEquals(5, SettingData.getFolderMaxGridRows(setting));
        assertEquals(4, SettingData.getFolderMaxGridColumns(setting));
    }

    @Test
    public void resetIconSizesSetsTheSizesBackToFull() {
        LauncherSetting setting = openFromLauncher();
        SettingData.setDesktopIconScale(setting, 0.7f);
        SettingData.setFolderIconScale(setting, 1.3f);
        click(setting, "pref_reset_icon_sizes");
        press(setting.getString(R.string.confirm));
        assertEquals(1f, SettingData.getDesktopIconScale(setting), 0.001f);
        assertEquals(1f, SettingData.getFolderIconScale(setting), 0.001f);
    }

    @Test
    public void resetIconSizesShowsFullSizesInTheRowsChangedBefore() {
        LauncherSetting setting = openFromLauncher();
        click(setting, "pref_dock_icon_size");
        ((android.widget.SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seek_bar)).setProgress(30);
        press(setting.getString(R.string.ok));
        click(setting, "pref_folder_option_scale");
        picker(R.id.number1).setValue(12);
        press(setting.getString(R.string.abc_action_mode_done));
        assertEquals("80%", setting.findPreference("pref_dock_icon_size").getSummary().toString());
        click(setting, "pref_reset_icon_sizes");
        press(setting.getString(R.string.confirm));
        assertEquals("100%", setting.findPreference("pref_dock_icon_size").getSummary().toString());
        assertEquals("100%", setting.findPreference("pref_folder_option_scale").getSummary().toString());
    }

    @Test
    public void controlCentreGuideShowsOnceAndGoesOnATap() {
        LauncherSetting setting = openFromLauncher();
        guide(setting).performClick();
        assertNull(guide(setting));
        LauncherSetting again = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        assertNull(guide(again));
    }
}
