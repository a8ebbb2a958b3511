/*
 * Handles the result dialog's go button by opening the store tab for the prize the last spin
 * picked, either a theme or a wallpaper. The picked item's name is passed as an intent extra, and
 * the kind that was opened is logged.
 */
package com.welrovan.os14.lottery;

import android.content.Intent;
import android.view.View;

import com.welrovan.theme.store.KKStoreTabHostActivity;

import common.stats.core.util.AnalyticsUtil;

class GoClickListener implements View.OnClickListener {

    final LotteryActivity activity;

    GoClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.themePrize) {
            // An index of -1 means no item has been picked yet. With an empty list or no pick,
            // nothing opens and nothing is logged.
            if (!activity.themes.isEmpty() && activity.themeIndex != -1) {
                Intent intent = KKStoreTabHostActivity.getStartIntent(activity, "THEME");
                intent.putExtra("theme_name", activity.themes.get(activity.themeIndex).mThemeName);
                activity.startActivity(intent);
                AnalyticsUtil.logEvent(activity.getApplicationContext(), "jackpot_click_go_show_open_para", "theme");
            }
        } else if (activity.wallpaperPrize) {
            // The wallpaper branch is only reached when themePrize is false; SpinClickListener
            // clears both flags on each spin, and showSpinResult sets at most one of them.
            if (!activity.wallpapers.isEmpty() && activity.wallpaperIndex != -1) {
                Intent intent = KKStoreTabHostActivity.getStartIntent(activity, "WALLPAPER");
                intent.putExtra("wallpaper_name", activity.wallpapers.get(activity.wallpaperIndex).WallpaperName);
                activity.startActivity(intent);
                AnalyticsUtil.logEvent(activity.getApplicationContext(), "jackpot_click_go_show_open_para", "wallpaper");
            }
        }
    }
}
