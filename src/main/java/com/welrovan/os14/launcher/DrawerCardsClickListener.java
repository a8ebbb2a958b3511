package com.welrovan.os14.launcher;

import android.preference.Preference;

class DrawerCardsClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    DrawerCardsClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        LauncherSetting launcherSetting = this.this$0;
        // This mirrors DrawerCardsChangeListener in reverse. When cards are checked the transition
        // becomes "Circle", otherwise "Zoom". The label colour follows the same black-for-cards
        // rule.
        if (launcherSetting.pref_drawer_transition_animation != null) {
            launcherSetting.pref_drawer_transition_animation.setValue(this.this$0.pref_drawer_show_pages_as_cards.isChecked() ? "Circle" : "Zoom");
        }
        LauncherSetting setting = this.this$0;
        if (setting.pref_drawer_icon_label_color != null) {
            setting.pref_drawer_icon_label_color.onColorChanged(this.this$0.pref_drawer_show_pages_as_cards.isChecked() ? this.this$0.getResources().getColor(android.R.color.black) : this.this$0.getResources().getColor(android.R.color.white));
        }
        return false;
    }
}
