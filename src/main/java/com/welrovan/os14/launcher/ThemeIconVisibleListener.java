/*
 * Builds the preview icon shown beside the icon theme preference each time it becomes visible. The
 * theme package name saved in SettingData picks the image. Four built-in names, including
 * "native", use the bundled material preview. Any other name loads that installed package's app
 * icon. The image view then goes into pref_icon_theme's widget layout, and the call returns true.
 */
package com.welrovan.os14.launcher;

import android.content.pm.PackageManager;
import android.preference.Preference;
import android.text.TextUtils;
import android.widget.ImageView;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.sub.CustomPreference;

class ThemeIconVisibleListener implements CustomPreference.OnPreferenceVisibleListener {
    final LauncherSetting setting;

    ThemeIconVisibleListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    @Override // com.welrovan.os14.launcher.setting.sub.CustomPreference.OnPreferenceVisibleListener
    public boolean onPreferenceVisible(Preference preference) {
        PackageManager packageManager;
        String str;
        // A new ImageView is made on every call and replaces the earlier one.
        ImageView imageView = new ImageView(this.setting);
        String themePackageName = SettingData.getThemePackageName(this.setting);
        try {
            if (TextUtils.equals(themePackageName, "com.welrovan.os14.launcher.androidL") || TextUtils.equals(themePackageName, "native") || TextUtils.equals(themePackageName, "com.welrovan.os14.launcher.colortheme") || TextUtils.equals(themePackageName, "com.welrovan.os14.launcher")) {
                imageView.setImageResource(R.drawable.theme_preview_material);
            } else {
                packageManager = this.setting.getPackageManager();
                str = themePackageName;
                imageView.setImageDrawable(packageManager.getApplicationIcon(str));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.setting.pref_icon_theme.setWidgetLayout(imageView);
        return true;
    }
}
