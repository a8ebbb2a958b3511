/*
 * Handles a tap on one settings entry. It reports the tap through
 * LauncherSetting.GAOnPreferenceClick, then asks PrefsUtils.openFeedback to open feedback for the
 * launcher package, tinted with the theme's primary color.
 */
package com.welrovan.os14.launcher;

import Utils.PrefsUtils;

import android.preference.Preference;

import com.welrovan.os14.launcher.theme.ThemeUtil;

class LauncherSetting$10 implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$10(LauncherSetting this$0) {
        this.this$0 = this$0;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        PrefsUtils.openFeedback(this.this$0, "com.welrovan.os14.launcher", ThemeUtil.getColorPrimary(this.this$0));
        // Returning false leaves the click unconsumed after feedback has been opened.
        return false;
    }
}
