/*
 * Shows a dialog with a seek bar for the drawer text size, starting from the saved size scaled by
 * 100. Live seek changes go to LauncherSetting$103. The OK button hands the bar and the dialog to
 * LauncherSetting$104. Cancel passes no listener.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.view.View;
import android.widget.SeekBar;

import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.setting.data.SettingData;

class DrawerTextSizeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    DrawerTextSizeClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        View inflate = this.setting.getLayoutInflater().inflate(R.layout.seek_bar_dialog_layout, null);
        final SeekBar seekBar = (SeekBar) inflate.findViewById(R.id.seek_bar);
        // The stored float is multiplied by 100 and truncated toward zero, so 0.5 gives progress
        // 50 and 1.0 gives 100.
        seekBar.setProgress((int) (SettingData.getDrawerTextSize(this.setting) * 100.0f));
        seekBar.setOnSeekBarChangeListener(new LauncherSetting$103(this.setting));
        MaterialDialog materialDialog = new MaterialDialog(this.setting);
        materialDialog.setTitle(R.string.drawer_text_size);
        materialDialog.setContentView(inflate);
        materialDialog.setPositiveButton(R.string.ok, new LauncherSetting$104(this.setting, this.setting, seekBar, materialDialog));
        materialDialog.setNegativeButton(R.string.cancel, null);
        materialDialog.show();
        return false;
    }
}
