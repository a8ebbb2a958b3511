package com.welrovan.os14.launcher;

import android.app.Activity;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.Calendar;

/**
 * Builds and shows the backup dialog: inflates backup_dialog, prefills its text field with a
 * timestamp name, tints the title in night mode, and wires the Backup button to a
 * BackupClickListener that is given the field, the activity and the dialog.
 */
class BackupNameClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    BackupNameClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        Activity activity = setting;
        View dialogView = activity.getLayoutInflater().inflate(R.layout.backup_dialog, null);
        // The R.id.phone_number view acts as the backup name field; this same EditText is handed
        // to BackupClickListener below.
        EditText nameEdit = (EditText) dialogView.findViewById(R.id.phone_number);
        // The default name is year-month-day, an underscore, then hour-minute-second, built from
        // the current Calendar time.
        nameEdit.setText(DateFormat.format("yyyy-MM-dd_kk-mm-ss", Calendar.getInstance()));
        TextView titleView = (TextView) dialogView.findViewById(R.id.title);
        if (SettingData.getNightModeEnable(activity)) {
            // Only in night mode is the title color changed, to -1; otherwise the layout's own
            // color stays.
            titleView.setTextColor(-1);
        }
        MaterialDialog dialog = new MaterialDialog(setting);
        dialog.setTitle(R.string.backup_current_settings);
        dialog.setContentView(dialogView);
        dialog.setPositiveButton(R.string.backup, new BackupClickListener(nameEdit, setting, dialog));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
        return false;
    }
}
