/*
 * Maps a percentage onto contrast from 0 to 4, so 25 gives 1.0.
 */
package com.fentedex.cfilter.adjust;

import com.fentedex.cfilter.core.filters.image.ContrastFilter;

class ContrastAdjuster extends BaseAdjuster<ContrastFilter> {

	ContrastAdjuster(FilterAdjuster owner) {
		super(owner);
	}

	@Override
	public void adjust(int percentage) {
		getFilter().setContrast(range(percentage, 0f, 4.0f));
	}
}
