/*
 * Scales red, green and blue around middle grey with one factor and one offset per channel,
 * leaving alpha as it is.
 */
package com.fentedex.cfilter.core.filters.image;

import android.graphics.ColorMatrix;

/**
 * (rgb - 0.5) * contrast + 0.5, contrast in 0..4 (1 leaves the picture as it is).
 */
public class ContrastFilter extends ImageFilter {
    private float contrast = 1f;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected ColorMatrix getColorMatrix() {
        // The offset keeps 127.5 fixed. With contrast 2 the offset is -127.5, so 200 becomes 272.5
        // (clamped to 255) and 100 becomes 72.5.
        float offset = 127.5f * (1f - contrast);
        return new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0});
    }
}
