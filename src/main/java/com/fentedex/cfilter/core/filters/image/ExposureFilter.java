/*
 * Scales red, green and blue by the same power of two, one step per unit of exposure, leaving
 * alpha as it is.
 */
package com.fentedex.cfilter.core.filters.image;

import android.graphics.ColorMatrix;

/**
 * rgb * 2^exposure, exposure in -10..10 (0 leaves the picture as it is).
 */
public class ExposureFilter extends ImageFilter {
    private float exposure = 0f;

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    @Override
    protected ColorMatrix getColorMatrix() {
        // Exposure 1 doubles each channel (100 becomes 200), -1 halves it, and 0 gives scale 1.
        float scale = (float) Math.pow(2.0, exposure);
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setScale(scale, scale, scale, 1f);
        return colorMatrix;
    }
}
