package com.welrovan.os14.launcher.blur;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import java.util.ArrayList;

import Utils.PrefsUtils;

/**
 * Keeps blurred copies of the wallpaper (one for each blur radius asked for), scaled down by
 * DOWNSCALE, for the glass backgrounds of the dock, widgets and panels.
 */
public class BlurWallpaperProvider {
    /** The blurred copies are this many times smaller than the screen. */
    public static final int DOWNSCALE = 8;

    private static BlurWallpaperProvider sInstance;

    private final Context mContext;
    private WallpaperManager mWallpaperManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<Listener> mListeners = new ArrayList<>();
    private final SparseArray<Bitmap> mBlurred = new SparseArray<>();
    private Bitmap mWallpaper;

    /** Told when the blurred wallpaper has changed. */
    public interface Listener {
        void onWallpaperChanged();
    }

    public BlurWallpaperProvider(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The wallpaper service, or null where the host has none (its class fails to load, as
     * under a test host): then there is no wallpaper to blur.
     */
    private WallpaperManager getWallpaperManager() {
        if (mWallpaperManager == null) {
            try {
                mWallpaperManager = WallpaperManager.getInstance(mContext);
            } catch (LinkageError | RuntimeException e) {
                return null;
            }
        }
        return mWallpaperManager;
    }

    public static synchronized BlurWallpaperProvider getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new BlurWallpaperProvider(context);
        }
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    /** Whether a live wallpaper runs, which can't be blurred. */
    public boolean isLiveWallpaper() {
        WallpaperManager wm = getWallpaperManager();
        return wm != null && wm.getWallpaperInfo() != null;
    }

    public void addListener(Listener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    /** Reads the wallpaper again on a background thread, then tells the listeners. */
    public void updateAsync() {
        new Thread(() -> {
            update();
            mMainHandler.post(this::notifyListeners);
        }, "blur-wallpaper").start();
    }

    /** Reads the wallpaper again, now. */
    public synchronized void update() {
        mBlurred.clear();
        mWallpaper = null;
        Drawable drawable = null;
        WallpaperManager wm = getWallpaperManager();
        try {
            drawable = wm != null ? wm.getDrawable() : null;
        } catch (RuntimeException e) {
            // no permission to read it, or no wallpaper: nothing to blur
        }
        if (drawable == null) {
            return;
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = Math.max(1, dm.widthPixels / DOWNSCALE);
        int height = Math.max(1, dm.heightPixels / DOWNSCALE);
        Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        mWallpaper = small;
    }

    private void notifyListeners() {
        for (Listener listener : new ArrayList<>(mListeners)) {
            listener.onWallpaperChanged();
        }
    }

    /** The wallpaper blurred by the radius (in pixels of the small copy), or null without one. */
    public synchronized Bitmap getBlurredWallpaper(int radius) {
        if (mWallpaper == null) {
            update();
            if (mWallpaper == null) {
                return null;
            }
        }
        Bitmap blurred = mBlurred.get(radius);
        if (blurred == null) {
            blurred = PrefsUtils.fastBlur(mWallpaper, Math.max(1, radius), false);
            mBlurred.put(radius, blurred);
        }
        return blurred;
    }
}
