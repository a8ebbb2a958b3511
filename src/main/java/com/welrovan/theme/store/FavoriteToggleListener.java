/*
 * Toggles the favorite state of the theme shown in the download activity. It reads the stored
 * count and favorite flag for the theme's name from ThemeSettings, then either adds or removes the
 * favorite. In each branch it moves the count by one in the view, in settings and on the theme
 * object, and swaps icon and flag to match. A zoom animation follows either way, and only adding
 * logs an analytics event.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.welrovan.theme.ThemeSettings;

class FavoriteToggleListener implements View.OnClickListener {
    final ThemeDownloadActivity activity;
    FavoriteToggleListener(ThemeDownloadActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        // The count is re-read on every click, so shown and stored values both move from the same
        // base: a count of 4 becomes 5 on add and 3 on remove.
        activity.currentIndex = ThemeSettings.getFavoriteCount(activity,
                activity.themeData.name,
                activity.themeData.favoriteCount);
        // isApplied holds the favorite flag here, not an apply state; it only picks the branch
        // below.
        activity.isApplied = ThemeSettings.isFavorite(activity, activity.themeData.name);
        if (!activity.isApplied) {
            ThemeSettings.addFavorite(activity, activity.themeData);
            activity.countView.setText("" + (activity.currentIndex + 1));
            ThemeSettings.setFavoriteCount(activity,
                    activity.themeData.name, activity.currentIndex + 1);
            activity.themeData.favoriteCount = activity.currentIndex + 1;
            activity.favoriteIcon.setImageResource(R.drawable.favorite);
            ThemeSettings.setFavorite(activity, activity.themeData.name, true);
            activity.themeData.isFavorite = true;
            MobclickThemeReceiver.onEvent(activity,
                    "theme_click_favorite");
        } else {
            ThemeSettings.removeFavorite(activity, activity.themeData);
            activity.countView.setText("" + (activity.currentIndex - 1));
            ThemeSettings.setFavoriteCount(activity, activity.themeData.name,
                    activity.currentIndex - 1);
            activity.themeData.favoriteCount = activity.currentIndex - 1;
            activity.favoriteIcon.setImageResource(R.drawable.unfavorite);
            ThemeSettings.setFavorite(activity, activity.themeData.name, false);
            activity.themeData.isFavorite = false;
        }
        activity.favoriteIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_in));
    }
}
