package com.welrovan.theme.store.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Setting a picture as wallpaper at the size the home screen wants, and remembering that size.
 */
public class WallpaperUtils {

    /** The wallpaper size for this screen: its width and height in portrait. */
    public static PointF getWallpaperSuggest(Resources resources, WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return new PointF(Math.min(metrics.widthPixels, metrics.heightPixels),
                Math.max(metrics.widthPixels, metrics.heightPixels));
    }

    /** The middle of the picture cut to the suggested shape (or the given rectangle), scaled to it. */
    public static Bitmap cropWallpaperBitmap(Bitmap bitmap, PointF suggest, Rect crop) {
        if (bitmap == null || suggest == null || suggest.x <= 0 || suggest.y <= 0) {
            return bitmap;
        }
        if (crop == null) {
            float ratio = suggest.x / suggest.y;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if ((float) w / h > ratio) {
                int cw = Math.round(h * ratio);
                crop = new Rect((w - cw) / 2, 0, (w + cw) / 2, h);
            } else {
                int ch = Math.round(w / ratio);
                crop = new Rect(0, (h - ch) / 2, w, (h + ch) / 2);
            }
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
        return Bitmap.createScaledBitmap(cut, Math.round(suggest.x), Math.round(suggest.y), true);
    }

    public static void realSetWallpaper(Context context, Bitmap bitmap, PointF suggest) {
        realSetWallpaper(context, bitmap, suggest, WallpaperManager.FLAG_SYSTEM);
    }

    /** Sets the picture on the home screen, the lock screen or both (WallpaperManager flags). */
    public static void realSetWallpaper(Context context, Bitmap bitmap, PointF suggest, int which) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        try {
            if (suggest != null) {
                manager.suggestDesiredDimensions(Math.round(suggest.x), Math.round(suggest.y));
            }
            manager.setBitmap(bitmap, null, true, which);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveSuggestWallpaperDimension(Context context) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        context.getSharedPreferences("wallpaper_dimension", Context.MODE_PRIVATE).edit()
                .putInt("width", manager.getDesiredMinimumWidth())
                .putInt("height", manager.getDesiredMinimumHeight()).apply();
    }

    /** Remembers the size a given wallpaper file was set at. */
    public static void saveSpecialSuggestWallpaperDimension(Context context, String path, PointF suggest) {
        context.getSharedPreferences("wallpaper_dimension", Context.MODE_PRIVATE).edit()
                .putString("special_path", path)
                .putInt("special_width", Math.round(suggest.x))
                .putInt("special_height", Math.round(suggest.y)).apply();
    }

    /** The current wallpaper drawn at screen size, darkened by the given alpha (0 for none). */
    public static Bitmap getScreenBitmapBlur(Context context, int dim, int color) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, metrics.widthPixels), Math.max(1, metrics.heightPixels), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        try {
            Drawable wallpaper = WallpaperManager.getInstance(context).getDrawable();
            if (wallpaper != null) {
                wallpaper.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                wallpaper.draw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dim > 0) {
            canvas.drawColor(dim << 24);
        }
        return bitmap;
    }
}
