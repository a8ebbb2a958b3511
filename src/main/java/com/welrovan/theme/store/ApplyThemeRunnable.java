/*
 * Polls until the activity no longer reports the current theme's package as pending, setting the
 * activity's pending flag and re-posting itself on the window's handler every 500 ms meanwhile.
 * Once clear, it broadcasts an apply request to this app's own package unless the theme is already
 * marked applied, then marks it applied and calls onApplyFinished.
 */
package com.welrovan.theme.store;

import android.content.Intent;

import com.welrovan.theme.store.data.ThemeInfo;

class ApplyThemeRunnable implements Runnable {
    final ThemeApplyActivity activity;
    final int position;
    ApplyThemeRunnable(ThemeApplyActivity _activity, int _position) {
        activity = _activity;
        position = _position;
    }
    @Override
    public void run() {
        final ThemeInfo data = activity.themeInfo;
        if (activity.isPending(data.packageName)) {
            activity.pending = true;
            // Re-posting this same instance keeps the original position for the retry; the loop
            // ends only when isPending returns false.
            activity.getWindow().getDecorView().getHandler().postDelayed(this, 500);
        } else {
            activity.pending = false;
            try {
                if (!data.applied) {
                    Intent i = new Intent(activity.getPackageName() + ".ACTION_APPLY_THEME");
                    i.putExtra("EXTRA_THEME_PKG", data.packageName);
                    i.putExtra("EXTRA_THEME_NAME", data.name);
                    // Setting the package limits delivery to receivers inside this app.
                    i.setPackage(activity.getPackageName());
                    i.putExtra("theme_data", activity.themeInfo);
                    i.putExtra("position", position);
                    activity.sendBroadcast(i);
                }   
                // Skipped if building or sending the broadcast throws, so the theme stays
                // unapplied in that case.
                data.applied = true;
            } catch (Exception e) {
                MobclickThemeReceiver.onEvent(activity, "ThemeStore", "applyTheme_run_ex");
            }   
            activity.onApplyFinished();
        }
    }
}
