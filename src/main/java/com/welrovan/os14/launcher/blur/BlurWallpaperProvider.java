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
            blurred = boxBlur(mWallpaper, Math.max(1, radius));
            mBlurred.put(radius, blurred);
        }
        return blurred;
    }

    /** Two passes of a box blur, across and down: close to a Gaussian blur. */
    static Bitmap boxBlur(Bitmap src, int radius) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            blurLine(pixels, tmp, w, h, radius, true);
            blurLine(tmp, pixels, w, h, radius, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void blurLine(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    rr += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                out[index] = ((a / n) << 24) | ((rr / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
