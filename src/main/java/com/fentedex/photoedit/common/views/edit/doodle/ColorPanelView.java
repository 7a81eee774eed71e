/*
 * Paints a single colour swatch: onDraw fills the whole view grey, then paints the current colour
 * over everything but a one-pixel edge, which leaves a grey frame. setColor stores the colour and
 * triggers a redraw.
 */
package com.fentedex.photoedit.common.views.edit.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A swatch of one colour, filling the view with a thin grey frame.
 */
public class ColorPanelView extends View {
	private final Paint colorPaint = new Paint();
	private final Paint borderPaint = new Paint();
	private int color = Color.BLACK;

	public ColorPanelView(Context context) {
		this(context, null);
	}

	public ColorPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setColor(Color.GRAY);
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
		colorPaint.setColor(color);
		// Inset by one pixel on each side, so a 40x20 view gets colour from (1,1) to (39,19).
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, colorPaint);
	}
}
