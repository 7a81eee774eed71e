package com.fentedex.photoedit.common.views.edit.doodle;

/**
 * 颜色改变回调接口
 * 
 */
public interface OnColorChangedListener {
	/**
	 * 在取色器改变颜色的时候 回调此接口
	 * 
	 * @param color
	 */
	void onColorChanged(int color);
}
