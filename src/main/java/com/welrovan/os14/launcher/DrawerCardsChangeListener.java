/*
 * Keeps two other drawer preferences in step with the drawer transition choice. Picking "Circle"
 * ticks the show-pages-as-cards box and sets the icon label colour to black. Any other value
 * unticks the box and sets white. Either target may be null and is then skipped.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.text.TextUtils;

class DrawerCardsChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    DrawerCardsChangeListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object obj) {
        LauncherSetting.GAOnPreferenceChange(preference, obj);
        // TextUtils.equals handles null, so a null value simply counts as not "Circle".
        boolean equals = TextUtils.equals((CharSequence) obj, "Circle");
        if (setting.pref_drawer_show_pages_as_cards != null) {
            setting.pref_drawer_show_pages_as_cards.setChecked(equals);
        }
        if (setting.pref_drawer_icon_label_color != null) {
            setting.pref_drawer_icon_label_color.onColorChanged(equals ? this.setting.getResources().getColor(android.R.color.black) : this.setting.getResources().getColor(android.R.color.white));
        }
        return true;
    }
}
