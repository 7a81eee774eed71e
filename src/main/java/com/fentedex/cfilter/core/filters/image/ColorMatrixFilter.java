package com.fentedex.cfilter.core.filters.image;

import android.graphics.ColorMatrix;

/**
 * A filter that is one fixed colour transform (the named filters of FilterFactory).
 */
public class ColorMatrixFilter extends ImageFilter {
    private final ColorMatrix colorMatrix;

    public ColorMatrixFilter(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
    }

    @Override
    protected ColorMatrix getColorMatrix() {
        return colorMatrix;
    }
}
