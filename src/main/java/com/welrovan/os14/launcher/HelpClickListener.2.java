package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.util.HelpActivity;

class HelpClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    HelpClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        Intent intent = new Intent(this.this$0, HelpActivity.class);
        // Extra 206 selects which help page HelpActivity shows. HelpAltClickListener uses 205.
        intent.putExtra("show_or_hide_title", 101);
        intent.putExtra("switch_webview_select", 206);
        this.this$0.startActivity(intent);
        return false;
    }
}
