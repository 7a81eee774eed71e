/*
 * Four quarter-turn rotations. fromInt turns degrees into one of them and treats 360 the same as
 * 0.
 */
package com.fentedex.cfilter.utils;

public enum Rotation {
	NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

	public static Rotation fromInt(int rotation) {
		Rotation result;
		switch (rotation) {
			case 0:
			case 360:
				result = NORMAL;
				break;
			case 90:
				result = ROTATION_90;
				break;
			case 180:
				result = ROTATION_180;
				break;
			case 270:
				result = ROTATION_270;
				break;
			// Any other value, including negatives such as -90, throws IllegalStateException.
			default:
				throw new IllegalStateException(rotation + " is an unknown rotation. Needs to be either 0, 90, 180 or 270!");
		}
		return result;
	}
}
