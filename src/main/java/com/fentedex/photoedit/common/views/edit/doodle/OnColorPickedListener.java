package com.fentedex.photoedit.common.views.edit.doodle;

/**
 * @Description: 颜色拾取器的回调
 */
public interface OnColorPickedListener {
	/**
	 * Called on confirm without a value; the chosen color comes from ColorPickerDialog.getColor().
	 */
	public void OK();
}
