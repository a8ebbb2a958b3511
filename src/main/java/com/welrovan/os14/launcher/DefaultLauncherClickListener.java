/*
 * Helps the user make this app the default launcher when they tick the checkbox on Android O or
 * later and it is not already default. The tick is undone at once, and a dialog explains where to
 * change the setting, with wording picked by device brand. The positive button and the dismiss
 * listener share LauncherSetting's isUpdataDefaultLauncherSummarry flag, which decides whether the
 * summary is refreshed when the dialog closes.
 */
package com.welrovan.os14.launcher;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

class DefaultLauncherClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    DefaultLauncherClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        StringBuilder sb;
        Resources resources;
        int i;
        LauncherSetting.GAOnPreferenceClick(preference);
        // On older releases, or when the app is already default, nothing happens and the checkbox
        // keeps the state the click gave it.
        if (Utilities.ATLEAST_OREO && !Utilities.isDefaultLauncher(this.setting)) {
            CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
            if (checkBoxPreference.isChecked()) {
                // The box is cleared before the dialog opens, so ticking it does not by itself
                // leave it checked.
                checkBoxPreference.setChecked(false);
                final MaterialDialog dialog = new MaterialDialog(this.setting);
                String str = Build.BRAND;
                // Build.BRAND is matched exactly and case-sensitively; three brand strings get
                // their own instructions, and every other brand gets the generic text.
                if (str.equals("Xiaomi")) {
                    sb = new StringBuilder();
                    sb.append(this.setting.getResources().getString(R.string.make_default_launcher));
                    resources = this.setting.getResources();
                    i = R.string.mi_default_launcher_setting;
                } else if (str.equals("Meizu")) {
                    sb = new StringBuilder();
                    sb.append(this.setting.getResources().getString(R.string.make_default_launcher));
                    resources = this.setting.getResources();
                    i = R.string.meizu_default_launcher_setting;
                } else if (str.equals("HONOR")) {
                    sb = new StringBuilder();
                    sb.append(this.setting.getResources().getString(R.string.make_default_launcher));
                    resources = this.setting.getResources();
                    i = R.string.honor_default_launcher_setting;
                } else {
                    sb = new StringBuilder();
                    sb.append(this.setting.getResources().getString(R.string.make_default_launcher));
                    resources = this.setting.getResources();
                    i = R.string.default_launcher_setting;
                }
                // The message is the shared intro followed directly by the brand-specific
                // instruction, with no separator between them.
                sb.append(resources.getString(i));
                dialog.setMessage(sb.toString());
                dialog.setTitle(R.string.choose_launcher);
                dialog.setPositiveButton(R.string.choose_launcher, new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            // An exception here is swallowed before dismiss runs, so on failure
                            // the dialog stays open and the flag keeps its value.
                            LauncherSetting.makeDefaultLauncherPre(DefaultLauncherClickListener.this.setting);
                            // Cleared before dismiss so the dismiss listener skips
                            // setDefaultLauncherSummary after the user has gone to choose a
                            // launcher.
                            DefaultLauncherClickListener.this.setting.isUpdataDefaultLauncherSummarry = false;
                            dialog.dismiss();
                        } catch (Exception unused) {
                        }
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Any other way of closing leaves the flag true, so the summary is
                        // refreshed.
                        if (DefaultLauncherClickListener.this.setting.isUpdataDefaultLauncherSummarry) {
                            DefaultLauncherClickListener.this.setting.setDefaultLauncherSummary();
                        }
                        // Reset to true so the next dialog starts with refreshing turned on.
                        DefaultLauncherClickListener.this.setting.isUpdataDefaultLauncherSummarry = true;
                    }
                });
                dialog.show();
            }
        }
        // Returning false lets the framework go on with its own click handling.
        return false;
    }
}
