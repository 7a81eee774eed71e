/*
 * Holds one filter and turns a percentage into a value on a linear range. Each subclass writes
 * that value into its own filter.
 */
package com.fentedex.cfilter.adjust;

import com.fentedex.cfilter.core.filters.image.ImageFilter;

abstract class BaseAdjuster<T extends ImageFilter> {
	final FilterAdjuster owner;
	private T filter;

	BaseAdjuster(FilterAdjuster owner) {
		this.owner = owner;
	}

	public abstract void adjust(int percentage);

	/**
	 * 0 gives start and 100 gives end, for example 25 over -2..2 gives -1. Values outside 0..100
	 * go past the ends.
	 */
	protected float range(int percentage, float start, float end) {
		return (end - start) * percentage / 100.0f + start;
	}

	public void adjust(int percentage, int filterType) {
		adjust(percentage);
	}

	public BaseAdjuster<T> filter(ImageFilter filter) {
		this.filter = (T) filter;
		return this;
	}

	public T getFilter() {
		return filter;
	}
}
