package com.fentedex.cfilter.core.filters.image;

import android.graphics.ColorMatrix;

/**
 * mix(luminance, rgb, saturation) with the luminance weights .2125, .7154, .0721; saturation in
 * 0..2 (0 is grey, 1 leaves the picture as it is).
 */
public class SaturationFilter extends ImageFilter {
    private static final float[] LUMINANCE = {0.2125f, 0.7154f, 0.0721f};
    private float saturation = 1f;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected ColorMatrix getColorMatrix() {
        float[] m = new float[20];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                m[row * 5 + col] = (1f - saturation) * LUMINANCE[col] + (row == col ? saturation : 0f);
            }
        }
        m[18] = 1f;
        return new ColorMatrix(m);
    }
}
