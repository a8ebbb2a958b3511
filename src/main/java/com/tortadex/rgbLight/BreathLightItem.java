package com.tortadex.rgbLight;

import com.tortadex.parallax.ParallaxItem;

/**
 * Live effect: the parallax layers glow brighter and dimmer like breathing, at the given pace.
 */
public class BreathLightItem extends ParallaxItem {
    private final float breathValue;

    public BreathLightItem(String key, int iconRes, String title, float breathValue) {
        super(key, iconRes, title);
        this.breathValue = breathValue;
    }

    public float getBreathValue() {
        return breathValue;
    }
}
