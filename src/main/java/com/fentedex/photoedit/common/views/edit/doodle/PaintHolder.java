/*
 * Holds one static Paint, created when the class is first loaded.
 */
package com.fentedex.photoedit.common.views.edit.doodle;

import android.graphics.Paint;

public class PaintHolder {
	public static Paint sharedPaint = null; //共享的画笔对象

    static {
    	sharedPaint = new Paint();
    }
}
