/*
 * Thin bridge between DoodleFragment and DrawingBoardView. The constructor hands the picture to
 * the board as its background, and creatStampPainterPath unpacks a PaintSettings into the color
 * and size that the board's setBrushPath takes.
 */
package com.fentedex.photoedit.common.views.edit.doodle;

import android.content.Context;
import android.graphics.Bitmap;

public class BrushManager {

	private DrawingBoardView boardView;
	private Context context;

	public BrushManager(Context rContext, DrawingBoardView rDrawingBoardView,
			Bitmap rBitmap) {
		boardView = rDrawingBoardView;
		context = rContext;
		
		boardView.setBackgroundBitmap(rBitmap);
		
	}

	/**
	 * 根据类型，和画笔设置对象(这里主要是设置画笔的颜色和大小)来创建指定的画笔
	 * @param rStampType
	 * @param rPaintSettings
	 */
	public void creatStampPainterPath(PenType rStampType, PaintSettings rPaintSettings) {
		int color = rPaintSettings.getPaintColor();
		int size = rPaintSettings.getPaintSize();
		boardView.setBrushPath(rStampType, color, size);
	}

	
}
