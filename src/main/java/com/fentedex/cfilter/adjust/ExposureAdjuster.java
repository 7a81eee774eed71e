/*
 * Maps a percentage onto exposure from -2 to 2, so 50 gives 0 and 75 gives 1.
 */
package com.fentedex.cfilter.adjust;

import com.fentedex.cfilter.core.filters.image.ExposureFilter;

class ExposureAdjuster extends BaseAdjuster<ExposureFilter> {
    ExposureAdjuster(FilterAdjuster owner) {
        super(owner);
    }

    @Override
    public void adjust(int percentage) {
        getFilter().setExposure(range(percentage, -2.0f, 2.0f));
    }
}
