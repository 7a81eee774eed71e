/*
 * Draws a filled oval stretched over the view's full bounds, so a square view shows a circle. The
 * colour starts white, and setOvalColor replaces it and redraws.
 */
package com.fentedex.photoedit.common.views.edit.mosaic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled oval of one colour, the size of the view.
 */
public class OvalView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OvalView(Context context) {
        this(context, null);
    }

    public OvalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setOvalColor(int color) {
        paint.setColor(color);
        // onDraw reads the paint only when the view is next drawn, so invalidate is what makes the
        // new colour appear.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawOval(0, 0, getWidth(), getHeight(), paint);
    }
}
