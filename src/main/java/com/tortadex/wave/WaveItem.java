package com.tortadex.wave;

import com.tortadex.LiveEffectItem;

/**
 * Live effect: A water surface that ripples where touched.
 */
public class WaveItem extends LiveEffectItem {
    public WaveItem(String key, int iconRes, String title) {
        super(key, iconRes, title);
    }
}
