/*
 * Picks an adjuster that matches the runtime type of the given filter, then forwards each
 * percentage change to it. Callers can ask canAdjust first, because adjust on an unsupported
 * filter does nothing. Each adjuster gets this object as its owner and keeps the same filter
 * instance, so the changes land on the caller's filter.
 */
package com.fentedex.cfilter.adjust;

import com.fentedex.cfilter.core.filters.image.BrightnessFilter;
import com.fentedex.cfilter.core.filters.image.ContrastFilter;
import com.fentedex.cfilter.core.filters.image.ExposureFilter;
import com.fentedex.cfilter.core.filters.image.HueFilter;
import com.fentedex.cfilter.core.filters.image.ImageFilter;
import com.fentedex.cfilter.core.filters.image.SaturationFilter;
import com.fentedex.cfilter.core.filters.image.SharpenFilter;

public class FilterAdjuster {
	private final BaseAdjuster<? extends ImageFilter> adjuster;

	public FilterAdjuster(ImageFilter filter) {
		// The checks run in this order and the first match wins, so a filter that is an instance
		// of more than one listed type gets the earliest adjuster. Any other type leaves adjuster
		// null.
		if (filter instanceof SharpenFilter) {
			adjuster = new SharpnessAdjuster(this).filter(filter);
		} else if (filter instanceof ContrastFilter) {
			adjuster = new ContrastAdjuster(this).filter(filter);
		} else if (filter instanceof HueFilter) {
			adjuster = new HueAdjuster(this).filter(filter);
		} else if (filter instanceof SaturationFilter) {
			adjuster = new SaturationAdjuster(this).filter(filter);
		} else if (filter instanceof ExposureFilter) {
			adjuster = new ExposureAdjuster(this).filter(filter);
		} else if (filter instanceof BrightnessFilter) {
			adjuster = new BrightnessAdjuster(this).filter(filter);
		} else if (filter instanceof com.fentedex.cfilter.core.effects.multi.MultiAdjustFilter) {
			adjuster = new MultiParamAdjuster(this).filter(filter);
		} else {
			adjuster = null;
		}
	}

	/**
	 * The chosen adjuster maps percentage onto its own value range. Only a MultiAdjustFilter uses
	 * filterType.
	 */
	public void adjust(int percentage, int filterType) {
		if (adjuster != null) {
			adjuster.adjust(percentage, filterType);
		}
	}

	public boolean canAdjust() {
		return adjuster != null;
	}
}
