/*
 * Single-method callback with no arguments, which implementers handle in onEnd.
 */
package com.fentedex.cfilter.utils;

public interface OnEndCallback {
	void onEnd();
}
