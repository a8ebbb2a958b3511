/*
 * Base for effect renderers. Every lifecycle, drawing, touch, progress, drag, item-binding and
 * time-reset hook here is an empty no-op, so a subclass overrides only what it needs. It must
 * still implement size changes, per-frame updates and release.
 */
package com.tortadex;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public abstract class EffectRenderBase  {
    /**
     * Shared with subclasses; no code in this class reads or writes it.
     */
    protected float speed;

    public void attachSurface(SurfaceHolder surfaceHolder) {

    }

    public void onCreate() {

    }

    public void onDestroy() {

    }

    public void draw(Canvas canvas) {

    }

    public void onTouchEvent(MotionEvent event, int[] offsets) {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onProgress(int progress) {

    }

    public void onStartDrag() {

    }

    public void onEndDrag() {

    }

    public void bindItem(LiveEffectItem item) {

    }

    public abstract void onSizeChanged(int width, int height);

    public abstract void update();

    public void onTimeReset() {

    }

    public abstract void release();
}
