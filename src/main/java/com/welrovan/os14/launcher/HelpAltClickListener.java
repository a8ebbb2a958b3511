package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.util.HelpActivity;

class HelpAltClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    HelpAltClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        Intent intent = new Intent(this.this$0, HelpActivity.class);
        intent.putExtra("show_or_hide_title", 101);
        // Extra 205 selects which help page HelpActivity shows. HelpClickListener uses 206.
        intent.putExtra("switch_webview_select", 205);
        this.this$0.startActivity(intent);
        return false;
    }
}
