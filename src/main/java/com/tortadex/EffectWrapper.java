package com.tortadex;

import android.content.Context;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.tortadex.parallax.ParallaxController;
import com.tortadex.picmotion.PicMotionItem;
import com.tortadex.rgbLight.BreathLightItem;

/**
 * A plain stand-in for the live-wallpaper effect engine (particles, waves, parallax layers, moving
 * pictures are not rebuilt): each effect paints one coloured band with GL scissor clears, that
 * drifts with time, follows touches, the parallax scale and the alpha, so a preview shows which
 * effect is chosen and that it runs.
 */
public class EffectWrapper {

    private final int type;
    private final LiveEffectItem item;
    private final ParallaxController parallaxController;
    private int width;
    private int height;
    private boolean sizeSet;
    private float time;
    private float touchX = -1;
    private int alpha = 255;
    private boolean paused;

    /**
     * @param type 0 particles, 1 wave, 9 background, 11 parallax, 13 moving picture
     */
    public EffectWrapper(Context context, int type, LiveEffectItem item) {
        this.type = type;
        this.item = item;
        this.parallaxController = type == 11 ? new ParallaxController() : null;
        if (item instanceof BreathLightItem) {
            parallaxController.setBreathValue(((BreathLightItem) item).getBreathValue());
        }
    }

    public void createSurface() {
    }

    public void resize(int width, int height) {
        setSize(width, height);
    }

    public boolean isSizeSet() {
        return sizeSet;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.sizeSet = true;
    }

    public void setElapsedSeconds(float seconds) {
        if (!paused) {
            time += seconds;
        }
    }

    /**
     * Paints this effect's band; the background fills the whole surface.
     */
    public void draw() {
        if (width <= 0 || height <= 0) {
            return;
        }
        float[] color = colorOf(type);
        float a = alpha / 255f;
        if (parallaxController != null) {
            a *= 0.6f + 0.4f * (float) Math.abs(Math.sin(time * Math.max(parallaxController.getBreathValue(), 0.1f)));
        }
        int bandHeight = height / 6;
        int y = (int) ((time * height / 4) % height);
        int x = 0;
        int bandWidth = width;
        if (type == 9) {
            y = 0;
            bandHeight = height;
        } else if (type == 13 && item instanceof PicMotionItem) {
            PicMotionItem picture = (PicMotionItem) item;
            bandWidth = width * Math.max(picture.getScale(), 10) / 100;
            x = picture.getOffsetX() * width / 100;
            y = picture.getOffsetY() * height / 100;
            a *= picture.getAlpha() / 255f;
        } else if (parallaxController != null) {
            x = (int) (width * (1 - parallaxController.getParallaxScaleX()) / 2);
        }
        if (touchX >= 0) {
            x += (int) (touchX - width / 2f) / 8;
        }
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glScissor(x, y, bandWidth, bandHeight);
        GLES20.glClearColor(color[0] * a, color[1] * a, color[2] * a, a);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }

    private static float[] colorOf(int type) {
        switch (type) {
            case 0: return new float[]{1f, 0.85f, 0.3f};
            case 1: return new float[]{0.2f, 0.6f, 1f};
            case 11: return new float[]{0.7f, 0.4f, 1f};
            case 13: return new float[]{1f, 0.5f, 0.4f};
            default: return new float[]{0.1f, 0.15f, 0.2f};
        }
    }

    public void release() {
        sizeSet = false;
    }

    public void destroy() {
        release();
    }

    public ParallaxController getParallaxController() {
        return parallaxController;
    }

    public void dispatchTouch(MotionEvent event, int[] offsets) {
        touchX = event.getActionMasked() == MotionEvent.ACTION_UP ? -1 : event.getX() + (offsets != null ? offsets[0] : 0);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void stop() {
        paused = true;
        time = 0;
    }

    public void clearCaches() {
    }
}
