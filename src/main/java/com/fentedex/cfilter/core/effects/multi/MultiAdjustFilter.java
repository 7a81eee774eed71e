/*
 * Chains the six adjust filters into one ImageFilter. Each setter forwards to its own filter, and
 * apply passes the picture through all six in a fixed order, each step reading the previous step's
 * bitmap. A setter affects the next apply.
 */
package com.fentedex.cfilter.core.effects.multi;

import android.graphics.Bitmap;

import com.fentedex.cfilter.core.filters.image.BrightnessFilter;
import com.fentedex.cfilter.core.filters.image.ContrastFilter;
import com.fentedex.cfilter.core.filters.image.ExposureFilter;
import com.fentedex.cfilter.core.filters.image.HueFilter;
import com.fentedex.cfilter.core.filters.image.ImageFilter;
import com.fentedex.cfilter.core.filters.image.SaturationFilter;
import com.fentedex.cfilter.core.filters.image.SharpenFilter;

/**
 * The six adjust filters one after the other, in the order of their codes 43-48: contrast,
 * brightness, exposure, hue, saturation, sharpen. Each starts at the value that leaves the
 * picture as it is.
 */
public class MultiAdjustFilter extends ImageFilter {
    /**
     * Each filter keeps its own value between applies, so setting one adjustment leaves the other
     * five as they were.
     */
    private final ContrastFilter contrastFilter = new ContrastFilter();
    private final BrightnessFilter brightnessFilter = new BrightnessFilter();
    private final ExposureFilter exposureFilter = new ExposureFilter();
    private final HueFilter hueFilter = new HueFilter();
    private final SaturationFilter saturationFilter = new SaturationFilter();
    private final SharpenFilter sharpenFilter = new SharpenFilter();

    public void setContrast(float contrast) {
        contrastFilter.setContrast(contrast);
    }

    public void setBrightness(float brightness) {
        brightnessFilter.setBrightness(brightness);
    }

    public void setExposure(float exposure) {
        exposureFilter.setExposure(exposure);
    }

    public void setHue(float hue) {
        hueFilter.setHue(hue);
    }

    public void setSaturation(float saturation) {
        saturationFilter.setSaturation(saturation);
    }

    public void setSharpness(float sharpness) {
        sharpenFilter.setSharpness(sharpness);
    }

    @Override
    public Bitmap apply(Bitmap source) {
        // Starts as the caller's bitmap, so the first filter reads the source directly.
        Bitmap result = source;
        for (ImageFilter filter : new ImageFilter[]{contrastFilter, brightnessFilter, exposureFilter,
                hueFilter, saturationFilter, sharpenFilter}) {
            Bitmap next = filter.apply(result);
            // Each intermediate bitmap is recycled once the next one exists, while the caller's
            // source is never recycled; only the last result survives.
            if (result != source) {
                result.recycle();
            }
            result = next;
        }
        return result;
    }
}
