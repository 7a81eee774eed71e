/*
 * Draws one filled shape centred in the view and, while the view is attached to a window, moves on
 * to the next LoadingShape constant every 400 ms, each shape in its own colour. The self-reposting
 * Runnable next drives the cycle: onAttachedToWindow starts it and onDetachedFromWindow removes
 * it, so the loop runs only while the view is attached.
 */
package com.fentedex.photoedit.view.load;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.fentedex.photoedit.util.CommonUtils;

/**
 * The loading animation: a triangle, a square and a circle take turns while the view is attached.
 */
public class LoadingAdView extends View {
    /**
     * Indexed by the shape's ordinal, so it needs one entry for each LoadingShape constant, in the
     * same order.
     */
    private static final int[] COLORS = {Color.rgb(255, 152, 0), Color.rgb(30, 136, 229), Color.rgb(67, 160, 71)};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private LoadingShape shape = LoadingShape.SHAPE_TRIANGLE;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps from the last constant back to the first.
            shape = LoadingShape.values()[(shape.ordinal() + 1) % LoadingShape.values().length];
            invalidate();
            // Reposts itself, so a single post keeps the cycle going until removeCallbacks.
            postDelayed(this, 400);
        }
    };

    public LoadingAdView(Context context) {
        this(context, null);
    }

    public LoadingAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 40 through CommonUtils.dpToPx on both sides; resolveSize keeps that unless the
        // parent's spec fixes or caps the size.
        int size = CommonUtils.dpToPx(getContext(), 40);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(next, 400);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed on detach so the pending step does not keep firing for a view that is no longer
        // in a window.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shapes span 80% of the smaller side: a 100×60 view gives r = 30 × 0.8 = 24.
        float r = Math.min(getWidth(), getHeight()) / 2f * 0.8f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(COLORS[shape.ordinal()]);
        switch (shape) {
            case SHAPE_TRIANGLE:
                path.reset();
                // The apex is at the top centre and the base runs along the bottom of the same 2r
                // square that the other shapes fill.
                path.moveTo(cx, cy - r);
                path.lineTo(cx + r, cy + r);
                path.lineTo(cx - r, cy + r);
                path.close();
                canvas.drawPath(path, paint);
                break;
            case SHAPE_RECT:
                canvas.drawRect(cx - r, cy - r, cx + r, cy + r, paint);
                break;
            case SHAPE_CIRCLE:
                canvas.drawCircle(cx, cy, r, paint);
                break;
        }
    }
}
