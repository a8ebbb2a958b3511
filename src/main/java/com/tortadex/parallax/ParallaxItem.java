package com.tortadex.parallax;

import com.tortadex.LiveEffectItem;

/**
 * Live effect: the background shifts against the foreground as the device tilts.
 */
public class ParallaxItem extends LiveEffectItem {
    public ParallaxItem(String key, int iconRes, String title) {
        super(key, iconRes, title);
    }
}
