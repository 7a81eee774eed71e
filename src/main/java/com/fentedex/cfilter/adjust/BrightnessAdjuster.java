/*
 * Maps a percentage onto brightness from -0.5 to 0.5, so 50 gives 0.
 */
package com.fentedex.cfilter.adjust;

import com.fentedex.cfilter.core.filters.image.BrightnessFilter;

class BrightnessAdjuster extends BaseAdjuster<BrightnessFilter> {

	BrightnessAdjuster(FilterAdjuster owner) {
		super(owner);
	}

	@Override
	public void adjust(int percentage) {
		getFilter().setBrightness(range(percentage, -0.5f, 0.5f));
	}
}
