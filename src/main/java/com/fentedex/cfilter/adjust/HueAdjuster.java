/*
 * Maps a percentage onto a hue angle from 0 to 360, so 25 gives 90.
 */
package com.fentedex.cfilter.adjust;

import com.fentedex.cfilter.core.filters.image.HueFilter;

class HueAdjuster extends BaseAdjuster<HueFilter> {

	HueAdjuster(FilterAdjuster owner) {
		super(owner);

	}

	@Override
	public void adjust(int percentage) {
		getFilter().setHue(range(percentage, 0.0f, 360.0f));
	}

}
