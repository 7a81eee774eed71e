/*
 * Maps a percentage onto sharpness from -4 to 4, so 50 gives 0 and 75 gives 2.
 */
package com.fentedex.cfilter.adjust;

import com.fentedex.cfilter.core.filters.image.SharpenFilter;

class SharpnessAdjuster extends BaseAdjuster<SharpenFilter> {

	SharpnessAdjuster(FilterAdjuster owner) {
		super(owner);
	}

	@Override
	public void adjust(int percentage) {
		getFilter().setSharpness(range(percentage, -4.0f, 4.0f));
	}
}
