package com.welrovan.sidebar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

/**
 * The eye-protection layer: a warm, dimming view laid over the whole screen, one per process.
 * Its colour (pref_eye_protection_color, 0-255) and dimming (pref_eye_protection_brightness,
 * 0-0.9) come from the default preferences.
 */
public class SidebarPanelView {
    private static SidebarPanelView instance;
    /** Set by the schedule: the next showLayer shows only when protection is on. */
    public boolean fromTiming;
    final Context context;
    final WindowManager windowManager;
    View layer;
    int color;
    float brightness;

    SidebarPanelView(Context context) {
        this.context = context.getApplicationContext();
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        this.color = PreferenceManager.getDefaultSharedPreferences(this.context).getInt("pref_eye_protection_color", 64);
        this.brightness = PreferenceManager.getDefaultSharedPreferences(this.context).getFloat("pref_eye_protection_brightness", 0f);
    }

    /** One layer per application: a new application (as each test has) gets its own. */
    public static SidebarPanelView getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SidebarPanelView(context);
        }
        return instance;
    }

    public boolean isShowing() {
        return this.layer != null;
    }

    public void showLayer() {
        boolean timing = this.fromTiming;
        this.fromTiming = false;
        if (timing && !PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("pref_eye_protection", false)) {
            return;
        }
        if (this.layer != null) {
            return;
        }
        this.layer = new View(this.context);
        this.layer.setBackgroundColor(layerColor());
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        try {
            this.windowManager.addView(this.layer, params);
        } catch (Exception e) {
            e.printStackTrace();
            this.layer = null;
        }
    }

    public void hideLayer() {
        if (this.layer != null) {
            try {
                this.windowManager.removeView(this.layer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.layer = null;
        }
    }

    public void showFilter() {
        showLayer();
    }

    public void hideFilter() {
        hideLayer();
    }

    /** Flips protection on or off, saving the choice. */
    public void toggle() {
        boolean on = !isShowing();
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("pref_eye_protection", on).apply();
        if (on) {
            showLayer();
        } else {
            hideLayer();
        }
    }

    public void setLayerColor(int color) {
        this.color = color;
        if (this.layer != null) {
            this.layer.setBackgroundColor(layerColor());
        }
    }

    public void setLayerBrightness(float brightness) {
        this.brightness = brightness;
        if (this.layer != null) {
            this.layer.setBackgroundColor(layerColor());
        }
    }

    /** Amber at the chosen strength, darkened by the chosen dimming. */
    int layerColor() {
        int alpha = Math.max(this.color, Math.round(this.brightness * 255));
        float keep = 1f - this.brightness;
        return Color.argb(alpha, Math.round(255 * keep), Math.round(160 * keep), 0);
    }
}
