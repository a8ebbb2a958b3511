package com.tortadex.particle;

import com.tortadex.LiveEffectItem;

/**
 * Live effect: Particles made of a picture.
 */
public class PictureParticleItem extends LiveEffectItem {
    public PictureParticleItem(String key, int iconRes, String title) {
        super(key, iconRes, title);
    }
}
