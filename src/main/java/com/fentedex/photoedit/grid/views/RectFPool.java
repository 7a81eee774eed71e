/*
 * Pools RectF objects, emptying each reused rectangle so it comes back with all four sides at
 * zero.
 */
package com.fentedex.photoedit.grid.views;

import android.graphics.RectF;

class RectFPool extends ObjectPool<RectF> {

	public RectFPool(int capacity) {
		super(capacity);
	}

	@Override
	protected RectF newInstance() {
		return new RectF();
	}

	@Override
	protected RectF resetInstance(RectF object) {
		object.setEmpty();
		return object;
	}
}
