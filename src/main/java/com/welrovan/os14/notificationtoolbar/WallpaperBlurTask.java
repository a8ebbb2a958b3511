/*
 * Crops the centre of the current wallpaper to the panel's size and sets it as the panel's
 * background, falling back to notification_center_bg when no crop exists or any step fails. It
 * touches the view, so it runs on the UI thread through post, from both show and
 * refreshBackground.
 */
package com.welrovan.os14.notificationtoolbar;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.welrovan.os14.launcher.R;

class WallpaperBlurTask implements Runnable {
    final NotificationCenterView view;

    public void run() {
        try {
            Context context = this.view.getContext();
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
            Drawable drawable = wallpaperManager.getDrawable();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            Bitmap bitmap = null;
            // A wallpaper drawable that is not a BitmapDrawable makes this cast throw, which
            // reaches the fallback background.
            if (drawable != null)
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                // Centre crop: a 1440x2560 wallpaper on a 1080x2340 view gives offsets 179 and 109
                // and a 1080x2340 crop; a wallpaper smaller than the view gives offset 0 and its
                // own size. A view not yet laid out has width 0, which makes createBitmap throw.
                int wallpaperOffsetX = Math.max((bitmap.getWidth() - this.view.getWidth()) / 2 - 1, 0);
                int wallpaperOffsetY = Math.max((bitmap.getHeight() - this.view.getHeight()) / 2 - 1, 0);
                int wallpaperWidth = Math.min(this.view.getWidth(), bitmap.getWidth());
                int wallpaperHeight = Math.min(this.view.getHeight(), bitmap.getHeight());
                this.view.backgroundDrawable = new BitmapDrawable(Bitmap.createBitmap(bitmap, wallpaperOffsetX, wallpaperOffsetY, wallpaperWidth, wallpaperHeight));
            }
            // With no new bitmap, an earlier crop stored on the view is reused.
            if (this.view.backgroundDrawable != null) {
                this.view.setBackgroundDrawable(this.view.backgroundDrawable);
                return;
            }
            this.view.setBackgroundResource(R.drawable.notification_center_bg);
        } catch (Exception | LinkageError e) {
            // LinkageError: a host whose wallpaper service class fails to load (a test host)
            e.printStackTrace();
            this.view.setBackgroundResource(R.drawable.notification_center_bg);

        }
    }

    WallpaperBlurTask(NotificationCenterView view) {
        this.view = view;
    }
}
