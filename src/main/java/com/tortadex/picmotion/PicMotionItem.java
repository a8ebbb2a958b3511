package com.tortadex.picmotion;

import com.tortadex.LiveEffectItem;

/**
 * Live effect: a picture that drifts slowly, placed by its offsets (percent of the screen), scale
 * (percent) and alpha (0 to 255).
 */
public class PicMotionItem extends LiveEffectItem {
    private String picture;
    private int offsetX;
    private int offsetY;
    private int scale = 100;
    private int alpha = 255;

    public PicMotionItem(String key, int iconRes, String title) {
        super(key, iconRes, title);
    }

    public void setPicture(String picture, int offsetX, int offsetY, int scale, int alpha) {
        this.picture = picture;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
        this.alpha = alpha;
    }

    public String getPicture() {
        return picture;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getScale() {
        return scale;
    }

    public int getAlpha() {
        return alpha;
    }
}
