package com.fentedex.photoedit.common.views.edit.doodle;

/**
 * @Description: 颜色拾取器的回调
 */
public interface OnColorPickedListener {
	/**
	 * Called on confirm with the chosen color (ColorPickerDialog.getColor()).
	 */
	public void onColorPicked(int color);
}
