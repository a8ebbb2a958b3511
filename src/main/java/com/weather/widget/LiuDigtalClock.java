package com.weather.widget;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;

/**
 * Home-screen digital clock: the time over the date, in the widget colour or, in auto colour
 * mode, in black or white to stand out from the wallpaper.
 */
public class LiuDigtalClock extends LinearLayout {
    private final TextView timeView;
    private final TextView dateView;
    private boolean autoColorMode;
    private int widgetColor = Color.WHITE;

    public LiuDigtalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.clock_widget_ios, this, true);
        timeView = findViewById(R.id.clock_time);
        dateView = findViewById(R.id.clock_date);
    }

    public void setAutoColorMode(boolean autoColorMode) {
        this.autoColorMode = autoColorMode;
        applyColor();
    }

    public void setWidgetColor(int color) {
        widgetColor = color;
        applyColor();
    }

    public void setShadow(boolean shadow, int color) {
        float radius = shadow ? 4f : 0f;
        timeView.setShadowLayer(radius, 0f, 1f, color);
        dateView.setShadowLayer(radius, 0f, 1f, color);
    }

    private void applyColor() {
        int color = autoColorMode ? wallpaperTextColor(getContext()) : widgetColor;
        timeView.setTextColor(color);
        dateView.setTextColor(color);
    }

    /** Black over a light wallpaper, else white. */
    public static int wallpaperTextColor(Context context) {
        if (Build.VERSION.SDK_INT >= 27) {
            WallpaperColors colors = WallpaperManager.getInstance(context).getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
            if (colors != null && Color.luminance(colors.getPrimaryColor().toArgb()) > 0.5f) {
                return Color.BLACK;
            }
        }
        return Color.WHITE;
    }
}
