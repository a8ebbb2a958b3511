/*
 * After the theme preview lands in themeImage, passes its bitmap with wallpaperImage to
 * blurBackground, shows wallpaperImage and marks the result ready. An error or a missing drawable
 * leaves resultReady false, so the dialog falls back to the no-prize view.
 */
package com.welrovan.os14.lottery;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.squareup.picasso.Callback;

class WallpaperLoadCallback implements Callback {

    final LotteryActivity activity;

    WallpaperLoadCallback(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess() {
        if (activity.themeImage.getDrawable() != null) {
            Bitmap bitmap = ((BitmapDrawable) activity.themeImage.getDrawable()).getBitmap();
            if (bitmap != null) {
                Utils.PrefsUtils.blurBackground(bitmap, activity.wallpaperImage);
                activity.wallpaperImage.setVisibility(View.VISIBLE);
                activity.resultReady = true;
            }
        }

    }
}
