/*
 * Brush kinds; DoodleGestureListener sprays stamps only for PEN_STAMP.
 */
package com.fentedex.photoedit.common.views.edit.doodle;

public enum PenType {
	PEN_NORMAL, PEN_WATER, PEN_CRAYON, PEN_COLOR_BIG, PEN_ERASER, PEN_STAMP,
}
