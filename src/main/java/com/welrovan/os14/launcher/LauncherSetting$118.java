package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens ABCDrawerPrefActivity on tap. A failure to start it is printed rather than thrown, and the
 * click is always reported as handled.
 */
class LauncherSetting$118 implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$118(LauncherSetting this$0) {
        this.this$0 = this$0;
    }

    public boolean onPreferenceClick(Preference p) {
        try {
            this.this$0.startActivity(new Intent(this.this$0, ABCDrawerPrefActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
