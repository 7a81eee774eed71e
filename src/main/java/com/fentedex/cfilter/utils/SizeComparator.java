/*
 * Sorts camera sizes in descending order: the larger width comes first, and for equal widths the
 * larger height comes first. Identical sizes compare equal.
 */
package com.fentedex.cfilter.utils;

import android.hardware.Camera;

import java.util.Comparator;

class SizeComparator implements Comparator<Camera.Size> {
	@Override
	public int compare(Camera.Size lhs, Camera.Size rhs) {
		return (lhs.width < rhs.width || (lhs.width == rhs.width && lhs.height < rhs.height)) ? 1
				: ((lhs.width == rhs.width && lhs.height == rhs.height) ? 0 : -1);
	}
}
