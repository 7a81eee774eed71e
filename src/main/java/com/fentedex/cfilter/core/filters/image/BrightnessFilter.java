/*
 * Adds the same amount to red, green and blue through the offset column of a colour matrix,
 * leaving alpha as it is.
 */
package com.fentedex.cfilter.core.filters.image;

import android.graphics.ColorMatrix;

/**
 * rgb + brightness, brightness in -1..1 (0 leaves the picture as it is).
 */
public class BrightnessFilter extends ImageFilter {
    private float brightness = 0f;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected ColorMatrix getColorMatrix() {
        // Offsets are in 0..255 units: 0.2 adds 51 to each channel, and results outside 0..255 are
        // clamped.
        float offset = brightness * 255f;
        return new ColorMatrix(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0});
    }
}
