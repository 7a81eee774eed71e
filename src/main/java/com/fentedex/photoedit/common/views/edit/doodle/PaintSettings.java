package com.fentedex.photoedit.common.views.edit.doodle;

public class PaintSettings {
	private int paintSize;  //size of paint
	private int paintColor; //color of paint
	
	/**
	 * 获取画笔的颜色
	 * @return
	 */
	public int getPaintColor() {
		return paintColor;
	}
	
	/**
	 * 获取画笔的尺寸
	 * @return
	 */
	public int getPaintSize() {
		return paintSize;
	}
	
	/**
	 * 设置画笔的颜色
	 * @param color
	 */
	public void setPaintColor(int color) {
		paintColor = color;
	}
	
	/**
	 * 设置画笔的尺寸
	 * @param size
	 */
	public void setPaintSize(int size) {
		// Zero or negative sizes are stored as 1, so a calcPaintSize result of 0 still gives a
		// one-pixel brush.
		if (size <= 0) {
			paintSize = 1;
		} else {
			paintSize = size;
		}
	}
}
