/*
 * Maps a percentage onto saturation from 0 to 2, so 50 gives 1.0.
 */
package com.fentedex.cfilter.adjust;

import com.fentedex.cfilter.core.filters.image.SaturationFilter;

class SaturationAdjuster extends BaseAdjuster<SaturationFilter> {

	SaturationAdjuster(FilterAdjuster owner) {
		super(owner);

	}

	@Override
	public void adjust(int percentage) {
		getFilter().setSaturation(range(percentage, 0f, 2.0f));
	}
}
