package com.fentedex.photoedit.grid.views;

/**
 * Interface definition for a callback to be invoked when the outer matrix of
 * {@code PinchImageView} changed.
 */
 public interface OuterMatrixListener {

	/**
	 * Called when the outer matrix of {@code PinchImageView} changed.
	 */
	void onOuterMatrixChanged(PinchImageView view);
}
