/*
 * Mirrors the transition listener from the other side: clicking the show-pages-as-cards box sets
 * the drawer transition to "Circle" when the box is checked or "Zoom" when it is not. It also sets
 * the label colour to black or white to match.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class DrawerCardsClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    DrawerCardsClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        if (setting.pref_drawer_transition_animation != null) {
            // The box's state is read after the click has toggled it, so the transition follows
            // the new tick.
            setting.pref_drawer_transition_animation.setValue(this.setting.pref_drawer_show_pages_as_cards.isChecked() ? "Circle" : "Zoom");
        }
        if (setting.pref_drawer_icon_label_color != null) {
            setting.pref_drawer_icon_label_color.onColorChanged(this.setting.pref_drawer_show_pages_as_cards.isChecked() ? this.setting.getResources().getColor(android.R.color.black) : this.setting.getResources().getColor(android.R.color.white));
        }
        return false;
    }
}
