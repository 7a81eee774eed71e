/*
 * Turns touch gestures on a DrawingBoardView into marks drawn straight onto the board's canvas, in
 * bitmap pixels. onDown reads the board's penType and maps the touch through the board's on-screen
 * bounds. It then sprays a stamp, or stamps the eraser dot, and starts the path; onScroll extends
 * and redraws that path. setPathBrush must run before a drag, and setStampBrush before a stamp pen
 * is tapped.
 */
package com.fentedex.photoedit.common.views.edit.doodle;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.GestureDetector;
import android.view.MotionEvent;

class DoodleGestureListener extends GestureDetector.SimpleOnGestureListener {

    private float lastX, lastY;


    Path path;
	final DrawingBoardView boardView;
	private Paint paint; //笔刷
	private Bitmap eraserBitmap = null;
	private Paint eraserPaint = null;
	private Bitmap[] stampBitmaps = null;
	private int halfSize;
	private boolean isStamp = false; //当前是否为粒子喷雾的涂鸦效果

    public DoodleGestureListener(DrawingBoardView rDrawingBoardView) {
    	boardView = rDrawingBoardView;
    	isStamp = false;

    }

    @Override
    public boolean onDown(MotionEvent e) {   // 当用户按下的时候，就会触发此事件
    	boardView.isDrawing = true;
    	switch (boardView.penType) {
		case PEN_WATER:
			isStamp = false;
			break;
		case PEN_CRAYON:
			isStamp = false;
			break;
		case PEN_COLOR_BIG:
			isStamp = false;
			break;
		case PEN_ERASER:
			isStamp = false;
			break;
		case PEN_STAMP:
			isStamp = true;
			break;
		default:
			isStamp = false;
			break;
		}
		//获取移动画笔的X,Y
		 float touchX = e.getX();
         float touchY = e.getY();
         
         // Ratio of on-screen width to bitmap width: bounds from 100 to 600 over a 1000-pixel
         // bitmap give 0.5, so a touch at x 350 maps to (350 - 100) / 0.5 = 500.
         float scaleFactor = (float)(boardView.bounds.right - boardView.bounds.left) / boardView.bitmap.getWidth();

         // Cast to int, so onDown drops fractions while onScroll keeps them.
         float drawX = (int) ((touchX - boardView.bounds.left) / scaleFactor);
         float drawY = (int) ((touchY - boardView.bounds.top) / scaleFactor);

    	// Stamps are sprayed only on touch-down; onScroll skips them, so a stamp pen leaves one
    	// cluster per tap.
    	if (isStamp) {  // 粒子喷雾
			drawStamp(drawX, drawY);
		} else {
			switch (boardView.penType) {
			case PEN_ERASER:
				if (eraserBitmap != null && eraserPaint != null && !eraserBitmap.isRecycled()) {
					boardView.canvas.drawBitmap(eraserBitmap, drawX - halfSize, drawY - halfSize, eraserPaint); // 擦除画笔
				}
				break;
			default:
				break;
			}
	        
	         lastX = drawX;
	         lastY = drawY;

	         if (path != null) {
	             path.moveTo(drawX, drawY);
	         }
		}
         
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
    	if (downEvent.getPointerCount() == 2) { // 两点触控时不做处理
			
		}
    	float scaleFactor = (float)(boardView.bounds.right - boardView.bounds.left) / boardView.bitmap.getWidth();
    	float touchX = (currentEvent.getX() - boardView.bounds.left) / scaleFactor;
        float touchY = (currentEvent.getY() - boardView.bounds.top) / scaleFactor;
        // 单点滑动，直接进行绘制操作
        if (!isStamp) {
            float x = lastX;
            float y = lastY;
            float dx = Math.abs(touchX - x);
            float dy = Math.abs(touchY - y);
            // Ignores moves under 3 bitmap pixels on both axes. Otherwise the last point becomes
            // the control point and the midpoint becomes the end: from (100, 100) to a touch at
            // (110, 100), the curve ends at (105, 100), which smooths the stroke.
            if (dx >= 3.0f || dy >= 3.0f) {
                float cX = (touchX + x) / 2.0f;
                float cY = (touchY + y) / 2.0f;
                path.quadTo(x, y, cX, cY); //并非使用的lineTo()
                lastX = touchX;
                lastY = touchY;
            }
            
            // The whole path is redrawn on each scroll event, even when it was not extended.
            boardView.canvas.drawPath(path, paint); //在当前状态下绘制当前path
        }

        return true;
    }

    private void drawStamp(float x, float y) {
        // Draws the first dot with about a 90 percent chance and each later one with about 70
        // percent; with the one-element array from setStampBrush, the loop does not run.
        if (Math.random() > 0.1)
        	boardView.canvas.drawBitmap(stampBitmaps[0], x - halfSize, y - halfSize, null);
        for (int i = 1; i < stampBitmaps.length; i++) {
            if (Math.random() > 0.3)
            	boardView.canvas.drawBitmap(stampBitmaps[i], x - halfSize, y - halfSize, null);
        }
    }
    
    /**
     * 设置画笔和Path，后面只需要获取Path和画笔进行绘制即可
     * @param rPaint 画笔
     * @param rPath 路径
     */
    public void setPathBrush(Paint rPaint, Path rPath) {
        path = rPath;
        paint = rPaint;
    }

    /**
     * Sets the dot that the stamp pen sprays and that the eraser's tap clears with rEraserPaint,
     * both centred on the touch in bitmap pixels.
     */
    public void setStampBrush(Bitmap rDot, Paint rEraserPaint) {
        eraserBitmap = rDot;
        eraserPaint = rEraserPaint;
        stampBitmaps = new Bitmap[]{rDot};
        halfSize = rDot.getWidth() / 2;
    }

}
