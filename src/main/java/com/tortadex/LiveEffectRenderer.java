/*
 * Acts as a GLSurfaceView renderer that turns a list of live effect items into EffectWrapper
 * instances and draws them every frame. setItems only stores the list and raises a flag. The
 * rebuild itself happens inside onDrawFrame, so new wrappers are created and old ones released on
 * the GL thread. Surface creation and size changes are forwarded to the current wrappers. The
 * frame loop throttles itself to frameDelayMs and passes the measured frame time to each wrapper.
 * Touch, pause, resume, alpha, stop and cache calls are passed on to every wrapper.
 */
package com.tortadex;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.tortadex.parallax.ParallaxController;
import com.tortadex.parallax.ParallaxItem;
import com.tortadex.particle.ParticleItem;
import com.tortadex.particle.PictureParticleItem;
import com.tortadex.picmotion.PicMotionItem;
import com.tortadex.wave.WaveItem;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LiveEffectRenderer implements GLSurfaceView.Renderer {
    private Context context;

    /**
     * True at start and after setItems; onDrawFrame clears it after one rebuild, even when items
     * is null.
     */
    private boolean needsRebuild = true;

    private ArrayList<LiveEffectItem> items;
    /**
     * Replaced on the GL thread during a rebuild; volatile makes the new list visible to callers
     * such as dispatchTouch or getParallaxController on other threads.
     */
    private volatile ArrayList<EffectWrapper> effects;
    /**
     * Holds the previous wrappers only from the swap until their release later in the same frame.
     */
    private ArrayList<EffectWrapper> oldEffects;

    private long lastFrameTime;
    private int frameDelayMs = 16;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Length of the previous frame in seconds, given to each wrapper before it draws; it stays 0
     * until a second frame has run.
     */
    private float elapsedSeconds;
    /**
     * Kept so parallax wrappers built in a later rebuild get the latest scale, even when it was
     * set before they existed.
     */
    private float parallaxScaleX = 1.0f;
    private float parallaxScaleY = 1.0f;

    public LiveEffectRenderer(Context context) {
        this.context = context;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Before the first frame, effects is still null, so wrappers built afterwards are not
        // notified of surface creation here.
        if (effects != null) {
            for (EffectWrapper effect : effects) {
                effect.createSurface();
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;

        GLES20.glViewport(0, 0, width, height);

        if (effects != null) {
            for (EffectWrapper effect : effects) {
                effect.resize(width, height);
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        if (needsRebuild) {
            // The current wrappers are moved aside and released further down in this frame, after
            // the new list is in place.
            oldEffects = effects;
            effects = null;

            if (items != null) {
                ArrayList<EffectWrapper> built = new ArrayList<>();

                for (LiveEffectItem item : items) {
                    EffectWrapper effect = null;

                    // the int argument selects the kind of effect the wrapper drives
                    if (item instanceof ParticleItem || item instanceof PictureParticleItem) {
                        effect = new EffectWrapper(context, 0, item);
                    }
                    else if (item instanceof WaveItem) {
                        effect = new EffectWrapper(context, 1, item);
                    }
                    else if (item instanceof BackgroundItem) {
                        effect = new EffectWrapper(context, 9, item);
                    }
                    else if (item instanceof ParallaxItem) {
                        effect = new EffectWrapper(context, 11, item);
                        effect.getParallaxController().setParallaxScaleX(parallaxScaleX);
                        effect.getParallaxController().setParallaxScaleY(parallaxScaleY);
                    }
                    else if (item instanceof PicMotionItem) {
                        effect = new EffectWrapper(context, 13, item);
                    }

                    // Items of any other type get no wrapper and are skipped.
                    if (effect != null) {
                        built.add(effect);
                    }
                }

                // When items is null, effects stays null and nothing draws until setItems is
                // called again.
                effects = built;
            }

            needsRebuild = false;
        }

        if (oldEffects != null) {
            for (EffectWrapper effect : oldEffects) {
                effect.release();
            }

            oldEffects.clear();
            oldEffects = null;
        }

        if (effects != null) {
            for (EffectWrapper effect : effects) {
                // Wrappers built after onSurfaceChanged never received resize, so they take the
                // last stored surface size here.
                if (!effect.isSizeSet()) {
                    effect.setSize(surfaceWidth, surfaceHeight);
                }

                effect.setElapsedSeconds(elapsedSeconds);
                effect.draw();
            }
        }

        // keep at least frameDelayMs between frames
        if (lastFrameTime != 0) {
            // Example: with the default 16 ms and a 5 ms frame, the thread sleeps 11 ms and time
            // is measured again, so elapsedSeconds ends near 0.016 rather than 0.005.
            long time = System.currentTimeMillis() - lastFrameTime;

            if (time < frameDelayMs) {
                try {
                    Thread.sleep(frameDelayMs - time);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }

                time = System.currentTimeMillis() - lastFrameTime;
            }

            // Wrappers in this frame have already drawn with the older value, so this one is used
            // on the next frame.
            elapsedSeconds = time / 1000f;
        }

        lastFrameTime = System.currentTimeMillis();
    }

    /**
     * Wrappers get destroy here instead of release, and the list passed to setItems is itself
     * cleared, because items refers to it directly.
     */
    public void release() {
        this.context = null;

        if (items != null) {
            items.clear();
            items = null;
        }

        if (effects != null) {
            for (EffectWrapper effect : effects) {
                effect.destroy();
            }

            effects.clear();
            effects = null;
        }
    }

    public void setItems(ArrayList<LiveEffectItem> items) {
        this.items = items;
        this.needsRebuild = true;
    }

    /**
     * Returns the first non-null controller in list order, or null when effects is not built yet
     * or no wrapper has one.
     */
    public ParallaxController getParallaxController() {
        ParallaxController controller = null;

        if (effects != null) {
            for (EffectWrapper effect : effects) {
                if ((controller = effect.getParallaxController()) != null) {
                    break;
                }
            }
        }

        return controller;
    }

    /**
     * The scale is stored for future rebuilds and also applied to the current controller, if there
     * is one.
     */
    public void setParallaxScaleX(float scaleX) {
        this.parallaxScaleX = scaleX;

        ParallaxController controller = getParallaxController();
        if (controller != null) {
            controller.setParallaxScaleX(scaleX);
        }
    }

    public void setParallaxScaleY(float scaleY) {
        this.parallaxScaleY = scaleY;

        ParallaxController controller = getParallaxController();
        if (controller != null) {
            controller.setParallaxScaleY(scaleY);
        }
    }

    public void dispatchTouch(MotionEvent event, int[] offsets) {
        if (effects != null) {
            for (EffectWrapper effect : effects) {
                effect.dispatchTouch(event, offsets);
            }
        }
    }

    public void pause() {
        if (effects != null) {
            for (EffectWrapper effect : effects) {
                effect.pause();
            }
        }
    }

    public void resume() {
        // Resetting the frame clock keeps the paused interval out of the next elapsedSeconds;
        // otherwise the first frame after resume would report the whole pause.
        lastFrameTime = System.currentTimeMillis();

        if (effects != null) {
            for (EffectWrapper effect : effects) {
                effect.resume();
            }
        }
    }

    public void setAlpha(int alpha) {
        if (effects != null) {
            for (EffectWrapper effect : effects) {
                effect.setAlpha(alpha);
            }
        }
    }

    public void stop() {
        if (effects != null) {
            for (EffectWrapper effect : effects) {
                effect.stop();
            }
        }
    }

    public void clearCaches() {
        if (effects != null) {
            for (EffectWrapper effect : effects) {
                effect.clearCaches();
            }
        }
    }
}
