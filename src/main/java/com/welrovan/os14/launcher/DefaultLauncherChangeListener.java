/*
 * Handles the default-launcher switch by comparing the requested value with the checkbox's current
 * state, which the framework updates only after this returns true. Turning it on shows a dialog
 * with a brand-specific message and a button into the system home settings, except on one brand,
 * which opens them directly; turning it off opens them directly.
 */
package com.welrovan.os14.launcher;

import android.content.DialogInterface;
import android.os.Build;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.setting.sub.HomeReset;

class DefaultLauncherChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    DefaultLauncherChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceChange(final Preference preference, Object value) {
        LauncherSetting.GAOnPreferenceChange(preference, value);
        // Raised on every call before any branch, whatever the value.
        launcherSetting.isUpdataDefaultLauncherSummarry = true;
        // Casting to Boolean means this listener only suits a two-state preference.
        if (((Boolean) value).booleanValue()) {
            if (!this.launcherSetting.pref_set_default_launcher.isChecked()) {
                LauncherSetting.GAOnPreferenceClick(preference);
                if (!TextUtils.equals(Build.BRAND, "Realme")) {
                    int dialogTipsID;
                    if (Build.BRAND.equals("Xiaomi")) {
                        dialogTipsID = R.string.default_launcher_tips_xiaomi;
                    } else if (Build.BRAND.equals("Meizu")) {
                        dialogTipsID = R.string.default_launcher_tips_meizu;
                    } else if (Build.BRAND.equals("HONOR")) {
                        dialogTipsID = R.string.default_launcher_tips_honor;
                    } else {
                        dialogTipsID = R.string.default_launcher_tips;
                    }
                    final LauncherSetting launcherSetting = this.launcherSetting;
                    final MaterialDialog permissionsDialog = new MaterialDialog(launcherSetting);
                    permissionsDialog.setMessage(dialogTipsID);
                    permissionsDialog.setTitle(R.string.title_home_settings);
                    permissionsDialog.setPositiveButton(R.string.title_home_settings, new View.OnClickListener() {

                        public void onClick(View v) {
                            try {
                                HomeReset.openHomeSetting(launcherSetting);
                                // Dismissed only when the settings opened; if openHomeSetting
                                // throws, the exception is swallowed and the dialog stays.
                                permissionsDialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    });
                    permissionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        public void onDismiss(DialogInterface dialog) {
                            // Runs on every dismissal, positive button included, so the box ends
                            // unchecked even though this listener returns true.
                            launcherSetting.pref_set_default_launcher.setChecked(false);
                        }
                    });
                    permissionsDialog.show();
                } else {
                    try {
                        HomeReset.openHomeSetting(launcherSetting);
                    } catch (Exception e2) {
                    }
                }
            }
        } else if (this.launcherSetting.pref_set_default_launcher.isChecked()) {
            LauncherSetting.GAOnPreferenceClick(preference);
            // No try block here, so an exception from openHomeSetting reaches the caller.
            HomeReset.openHomeSetting(launcherSetting);
        }
        // Returning true lets the framework apply the new value while the dialog may still be
        // open.
        return true;
    }
}
