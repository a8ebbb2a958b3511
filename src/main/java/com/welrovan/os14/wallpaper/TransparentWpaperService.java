package com.welrovan.os14.wallpaper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/** The transparent live wallpaper: its surface is cleared, with nothing drawn on it. */
public class TransparentWpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ClearEngine();
    }

    /** Clears the surface each time it changes. */
    private class ClearEngine extends Engine {
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
