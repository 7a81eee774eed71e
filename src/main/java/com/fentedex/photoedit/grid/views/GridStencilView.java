/*
 * Draws one layout stencil: the path from the assigned PathInfo is scaled uniformly to fit the
 * view with a 5 px margin per side, centred, then painted twice, first as a half-transparent
 * filled shape and then as a white outline. setPathInfo must be called before the first draw,
 * because onDraw reads the path and its size without a null check.
 */
package com.fentedex.photoedit.grid.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.fentedex.liongrids.svg.model.PathInfo;
import com.fentedex.photoedit.R;

public class GridStencilView extends View {
    private PathInfo pathInfo;

    public GridStencilView(Context context) {
        super(context);
    }

    public GridStencilView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridStencilView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PathInfo getPathInfo() {
        return this.pathInfo;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a 210x110 view and a 100x100 path, scaleX is 200/100 = 2 and scaleY is 100/100 = 1,
        // so both axes end up at 1.
        float scaleX = (getMeasuredWidth() - 10) / this.pathInfo.getWidth();
        float scaleY = (getMeasuredHeight() - 10) / this.pathInfo.getHeight();
        // use the smaller factor on both axes to keep the aspect ratio
        float scale = scaleX < scaleY ? scaleX : scaleY;
        // scaleX is overwritten with the same minimum, so the matrix and the centring offset below
        // use one factor for both axes.
        scaleX = scaleY > scaleX ? scaleX : scaleY;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scaleX);
        Path pathGen = new Path();
        this.pathInfo.getPath().transform(matrix, pathGen);
        canvas.save();
        // Centring offset: for the example above it is (210 - 100) / 2 = 55 horizontally and (110
        // - 100) / 2 = 5 vertically.
        canvas.translate((getWidth() - scale * this.pathInfo.getWidth()) / 2.0f, (getHeight() - scaleX * this.pathInfo.getHeight()) / 2.0f);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5.0f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(getResources().getColor(R.color.white_50));
        canvas.drawPath(pathGen, paint);
        paint.setStyle(Paint.Style.STROKE);
        // Opaque white outlines the translucent fill drawn just before.
        paint.setColor(Color.WHITE);
        canvas.drawPath(pathGen, paint);
        canvas.restore();
    }

    public void setPathInfo(PathInfo pathInfo) {
        this.pathInfo = pathInfo;
    }
}
