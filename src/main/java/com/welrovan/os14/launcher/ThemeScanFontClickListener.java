/*
 * Scans for font packages when the preference is clicked and shows the progress in a dialog.
 * showThemeScanFontDialog inflates a view with a package-name line and a count line, shows the
 * dialog, and then starts the UserFonts scan. A Handler updates those two lines as messages
 * arrive. When the scan reports it is finished, the font list preference is reset if results were
 * saved, and the dialog closes. Closing the dialog in any way stops the scan.
 */
package com.welrovan.os14.launcher;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.welrovan.os14.launcher.data.UserFonts;
import com.welrovan.os14.launcher.dialog.MaterialDialog;

class ThemeScanFontClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ThemeScanFontClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    private void showThemeScanFontDialog() {
        final View inflate = this.setting.getLayoutInflater().inflate(R.layout.dialog_theme_scan_font, null);
        final TextView pkgnameTextView = (TextView) inflate.findViewById(R.id.text_font_pkg);
        final TextView countTextView = (TextView) inflate.findViewById(R.id.text_font_count);
        // The count line starts at zero, so it reads correctly before the first count message
        // arrives.
        countTextView.setText(this.setting.getString(R.string.theme_font_apk_count, new Object[]{Integer.valueOf(0)}));
        // UserFonts is a single shared instance, so the StopScaning calls below act on the scan
        // started at the end of this method.
        final UserFonts mUserFonts = UserFonts.GetInstance();
        final MaterialDialog dialog = new MaterialDialog(this.setting);
        dialog.setTitle(R.string.theme_font_scanning);
        dialog.setContentView(inflate);
        // Cancel stops the scan and also closes the dialog, so StopScaning runs twice: once here
        // and once from the dismiss listener.
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            public void onClick(View view) {
                mUserFonts.StopScaning();
                dialog.dismiss();
            }
        });
        // Covers closes that do not go through Cancel, so any close of the dialog also stops the
        // scan.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                mUserFonts.StopScaning();
            }
        });
        dialog.show();
        // The Handler is created on the thread handling the click, so its messages are processed
        // there and can update the dialog's views.
        mUserFonts.ScanAvailablePkg(this.setting, new Handler() {
            // arg1: 1 = package name, 2 = package count, 3 = scan finished
            public void handleMessage(Message message) {
                TextView textView;
                String str;
                super.handleMessage(message);
                UserFonts.WorkerArgs workerArgs = (UserFonts.WorkerArgs) message.obj;
                int i = message.arg1;
                if (i != 1) {
                    if (i == 2) {
                        textView = countTextView;
                        str = ThemeScanFontClickListener.this.setting.getString(R.string.theme_font_apk_count, new Object[]{Integer.valueOf(workerArgs.PkgCount)});
                    } else if (i == 3) {
                        // The font list is reset only when the worker reports saved results and
                        // the preference exists.
                        if (workerArgs.isSave && ThemeScanFontClickListener.this.setting.pref_theme_select_font != null) {
                            ThemeScanFontClickListener.this.setting.pref_theme_select_font.resetArrayList();
                        }
                        try {
                            // Guarded and wrapped so that a dialog the user already closed, or a
                            // failure while dismissing, ends the message quietly.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                return;
                            }
                            return;
                        } catch (Exception unused) {
                            return;
                        }
                    } else {
                        // Messages with any other arg1 are ignored.
                        return;
                    }
                } else {
                    textView = pkgnameTextView;
                    str = workerArgs.PkgName;
                }
                textView.setText(str);
            }
        });
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // Any exception while building the dialog or starting the scan is swallowed, so the click
        // then shows nothing.
        try {
            showThemeScanFontDialog();
        } catch (Exception unused) {
        }
        return false;
    }
}
