/*
 * Draws a thin white bar at a position proportional to progress out of max, with everything to its
 * left covered by a translucent black rectangle.
 */
package com.fentedex.photoedit.gif.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fentedex.photoedit.util.CommonUtils;

/**
 * A slider over the frame strip that marks the frame playing: frames before it are dimmed.
 */
public class SlideProgressBar extends View {
    private int max = 1;
    private int progress = 0;
    private final Paint sliderPaint = new Paint();
    private final Paint dimPaint = new Paint();

    public SlideProgressBar(Context context) {
        this(context, null);
    }

    public SlideProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        sliderPaint.setColor(Color.WHITE);
        dimPaint.setColor(Color.argb(120, 0, 0, 0));
    }

    public void setMax(int max) {
        // Kept at least 1 so the divisor in onDraw stays positive.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void updateProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int sliderWidth = CommonUtils.dpToPx(getContext(), 3);
        // Progress runs 0..max-1, so the last index reaches the right edge: with width 300 px, a 9
        // px slider and max 10, progress 9 gives x = 291 * 9 / 9 = 291.
        float x = (getWidth() - sliderWidth) * (float) progress / Math.max(1, max - 1);
        canvas.drawRect(0, 0, x, getHeight(), dimPaint);
        canvas.drawRect(x, 0, x + sliderWidth, getHeight(), sliderPaint);
    }
}
