package com.fentedex.cfilter.core.filters;

import android.graphics.ColorMatrix;

import com.fentedex.cfilter.core.filters.image.BeautyFilter;
import com.fentedex.cfilter.core.filters.image.BrightnessFilter;
import com.fentedex.cfilter.core.filters.image.ColorMatrixFilter;
import com.fentedex.cfilter.core.filters.image.ContrastFilter;
import com.fentedex.cfilter.core.filters.image.ExposureFilter;
import com.fentedex.cfilter.core.filters.image.HueFilter;
import com.fentedex.cfilter.core.filters.image.ImageFilter;
import com.fentedex.cfilter.core.filters.image.SaturationFilter;
import com.fentedex.cfilter.core.filters.image.SharpenFilter;

/**
 * The filter of each FilterType code. Each named filter is a colour transform of its own: the
 * saturation, then each channel scaled, then the contrast around the middle grey, then a
 * brightness offset.
 */
public class FilterFactory {

    /** Beauty level of the BEAUTY filter in the filter list. */
    private static final int BEAUTY_LEVEL = 3;

    /**
     * Per code 1..42: saturation, contrast, red, green and blue scale, brightness offset (0..255
     * units). Codes 0 (NONE) and 6 (BEAUTY) have none.
     */
    private static final float[][] TONES = {
            null,
            {1.10f, 0.95f, 1.00f, 1.00f, 1.08f, 10},  // 1 FAIRYTALE
            {1.10f, 1.05f, 1.10f, 1.00f, 0.90f, 5},   // 2 SUNRISE
            {1.15f, 1.10f, 1.15f, 0.95f, 0.85f, 0},   // 3 SUNSET
            {0.60f, 0.95f, 1.00f, 1.00f, 1.00f, 25},  // 4 WHITECAT
            {0.40f, 1.30f, 1.00f, 1.00f, 1.00f, -25}, // 5 BLACKCAT
            null,                                     // 6 BEAUTY
            {0.90f, 1.00f, 1.05f, 1.05f, 1.05f, 20},  // 7 SKINWHITEN
            {1.20f, 1.05f, 1.08f, 1.00f, 0.95f, 0},   // 8 HEALTHY
            {1.10f, 0.95f, 1.10f, 0.95f, 1.05f, 10},  // 9 SWEETS
            {1.05f, 1.00f, 1.10f, 0.95f, 1.00f, 8},   // 10 ROMANCE
            {1.00f, 0.95f, 1.10f, 0.98f, 1.03f, 15},  // 11 SAKURA
            {1.05f, 1.00f, 1.12f, 1.02f, 0.88f, 0},   // 12 WARM
            {0.30f, 1.00f, 1.10f, 1.00f, 0.80f, 0},   // 13 ANTIQUE
            {0.50f, 0.90f, 1.08f, 1.00f, 0.82f, 5},   // 14 NOSTALGIA
            {0.70f, 0.90f, 0.95f, 1.00f, 1.05f, 5},   // 15 CALM
            {0.60f, 0.95f, 1.08f, 1.00f, 0.90f, 10},  // 16 LATTE
            {0.85f, 0.90f, 1.03f, 1.03f, 1.00f, 15},  // 17 TENDER
            {1.00f, 1.00f, 0.88f, 1.00f, 1.12f, 0},   // 18 COOL
            {1.10f, 1.05f, 0.90f, 1.10f, 0.95f, 0},   // 19 EMERALD
            {0.90f, 1.00f, 0.92f, 1.08f, 1.00f, 0},   // 20 EVERGREEN
            {1.50f, 1.20f, 1.00f, 1.00f, 1.00f, 0},   // 21 CRAYON
            {0.00f, 1.60f, 1.00f, 1.00f, 1.00f, 20},  // 22 SKETCH
            {1.10f, 1.10f, 1.05f, 1.00f, 1.05f, 10},  // 23 AMARO
            {0.70f, 1.20f, 1.10f, 1.00f, 0.90f, 0},   // 24 BRANNAN
            {0.90f, 0.95f, 0.95f, 1.05f, 1.00f, 10},  // 25 BROOKLYN
            {0.80f, 1.05f, 1.12f, 1.00f, 0.85f, 0},   // 26 EARLYBIRD
            {0.60f, 1.10f, 1.00f, 0.95f, 1.05f, 0},   // 27 FREUD
            {1.20f, 1.20f, 1.08f, 1.00f, 0.90f, -5},  // 28 HEFE
            {0.95f, 1.10f, 0.95f, 1.00f, 1.12f, 5},   // 29 HUDSON
            {0.00f, 1.10f, 1.00f, 1.00f, 1.00f, 0},   // 30 INKWELL
            {1.00f, 1.05f, 1.10f, 1.00f, 0.85f, 0},   // 31 KEVIN
            {1.30f, 1.30f, 1.05f, 1.00f, 0.95f, -10}, // 32 LOMO
            {0.80f, 0.95f, 1.10f, 1.00f, 1.00f, 15},  // 33 N1977
            {0.90f, 0.95f, 1.10f, 1.00f, 0.90f, 15},  // 34 NASHVILLE
            {1.30f, 1.10f, 1.00f, 1.00f, 1.05f, 5},   // 35 PIXAR
            {0.95f, 0.95f, 1.08f, 1.02f, 0.95f, 15},  // 36 RISE
            {0.80f, 0.90f, 1.05f, 1.00f, 0.95f, 10},  // 37 SIERRA
            {0.60f, 1.15f, 1.00f, 0.95f, 1.05f, -15}, // 38 SUTRO
            {1.00f, 1.10f, 1.15f, 0.95f, 0.80f, 5},   // 39 TOASTER2
            {0.90f, 1.05f, 1.10f, 1.00f, 0.95f, 5},   // 40 VALENCIA
            {1.00f, 1.00f, 1.00f, 1.05f, 0.88f, 10},  // 41 WALDEN
            {1.20f, 1.25f, 1.05f, 1.00f, 0.90f, 0},   // 42 XPROII
    };

    /**
     * A new filter for the code; null for NONE and for a code that has no filter.
     */
    public static ImageFilter createFilter(int filterType) {
        switch (filterType) {
            case 6:
                BeautyFilter beautyFilter = new BeautyFilter();
                beautyFilter.setBeautyLevel(BEAUTY_LEVEL);
                return beautyFilter;
            case 43:
                return new ContrastFilter();
            case 44:
                return new BrightnessFilter();
            case 45:
                return new ExposureFilter();
            case 46:
                return new HueFilter();
            case 47:
                return new SaturationFilter();
            case 48:
                return new SharpenFilter();
            default:
                if (filterType > 0 && filterType < TONES.length) {
                    return tone(TONES[filterType]);
                }
                return null;
        }
    }

    private static ImageFilter tone(float[] tone) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(tone[0]);
        float contrast = tone[1];
        float offset = 127.5f * (1f - contrast) + tone[5];
        colorMatrix.postConcat(new ColorMatrix(new float[]{
                tone[2] * contrast, 0, 0, 0, offset,
                0, tone[3] * contrast, 0, 0, offset,
                0, 0, tone[4] * contrast, 0, offset,
                0, 0, 0, 1, 0}));
        return new ColorMatrixFilter(colorMatrix);
    }
}
