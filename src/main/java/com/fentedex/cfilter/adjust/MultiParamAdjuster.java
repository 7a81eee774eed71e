package com.fentedex.cfilter.adjust;

import com.fentedex.cfilter.core.effects.multi.MultiAdjustFilter;

class MultiParamAdjuster extends BaseAdjuster<MultiAdjustFilter> {


    MultiParamAdjuster(FilterAdjuster owner) {
        super(owner);
    }

    /**
     * Without a filterType there is no property to pick, so this call changes nothing.
     */
    @Override
    public void adjust(int percentage) {

    }

    @Override
    public void adjust(int percentage, int filterType) {
        // The adjust filter code (43-48) selects which property of the combined filter is set
        switch (filterType) {
            // Each case reuses the range of the matching single-property adjuster. A code not
            // listed here changes nothing.
            case 43:
                getFilter().setContrast(range(percentage, 0f, 4.0f));
                break;
            case 44:
                getFilter().setBrightness(range(percentage, -0.5f, 0.5f));
                break;
            case 45:
                getFilter().setExposure(range(percentage, -2.0f, 2.0f));
                break;
            case 46:
                getFilter().setHue(range(percentage, 0.0f, 360.0f));
                break;
            case 47:
                getFilter().setSaturation(range(percentage, 0.0f, 2.0f));
                break;
            case 48:
                getFilter().setSharpness(range(percentage, -4.0f, 4.0f));
                break;
        }
    }
}
