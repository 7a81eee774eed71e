/*
 * Holder for a layer's bitmap, its canvas, a scale factor and a picker view.
 */
package com.fentedex.photoedit.common.views.edit.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class DrawingLayer {
	public Bitmap bitmap;
	public Canvas canvas;
	public float scaleFactor;
	final ColorPickerView pickerView;

	DrawingLayer(ColorPickerView rPickerView) {
		pickerView = rPickerView;
	}
}
