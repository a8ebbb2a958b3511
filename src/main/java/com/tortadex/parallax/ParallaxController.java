package com.tortadex.parallax;

/**
 * How far the layers of a parallax effect move, and how fast they breathe.
 */
public class ParallaxController {
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float breathValue;

    public void setParallaxScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setParallaxScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setBreathValue(float breathValue) {
        this.breathValue = breathValue;
    }

    public float getParallaxScaleX() {
        return scaleX;
    }

    public float getBreathValue() {
        return breathValue;
    }
}
