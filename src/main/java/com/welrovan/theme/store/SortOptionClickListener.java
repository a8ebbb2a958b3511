package com.welrovan.theme.store;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

/**
 * Sort dialog row: saves the chosen order, re-sorts the wallpaper list and closes the dialog.
 */
class SortOptionClickListener implements AdapterView.OnItemClickListener {
    final LiveWallpaperActivity activity;
    final int[] options;
    final AlertDialog dialog;

    SortOptionClickListener(LiveWallpaperActivity activity, int[] options, AlertDialog dialog) {
        this.activity = activity;
        this.options = options;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LiveWallpaperActivity.saveSortOrder(activity, options[position]);
        LiveWallpaperActivity.sortWallpapers(activity, activity.wallpapers, options[position]);
        dialog.dismiss();
    }
}
