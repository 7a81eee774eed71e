/*
 * Single-method callback that passes a path string to onSaved.
 */
package com.fentedex.cfilter.utils;

public interface OnSavedCallback {
	void onSaved(String path);
}
