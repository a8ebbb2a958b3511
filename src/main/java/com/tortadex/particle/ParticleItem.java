package com.tortadex.particle;

import com.tortadex.LiveEffectItem;

/**
 * Live effect: Falling particles.
 */
public class ParticleItem extends LiveEffectItem {
    public ParticleItem(String key, int iconRes, String title) {
        super(key, iconRes, title);
    }
}
