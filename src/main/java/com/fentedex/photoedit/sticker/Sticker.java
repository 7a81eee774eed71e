/*
 * Holds a sticker's transform matrix and flip flags, and derives its geometry from them.
 * getBoundPoints gives the four local corners in an order set by the flip state.
 * getMappedBoundPoints and getMappedCenterPoint push local points through the matrix, and contains
 * tests a touch point by unrotating both the corners and the point. Subclasses supply the
 * drawable, size and drawing, and must assign matrix before any geometry call, since every mapping
 * method reads it.
 */
package com.fentedex.photoedit.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

public abstract class Sticker {
    /**
     * Scratch buffer that each getMatrixValue call refills, instead of allocating a new array.
     */
    private float[] matrixValues = new float[9];
    protected Matrix matrix;
    protected boolean flippedHorizontally;
    protected boolean flippedVertically;

    private float calculateAngle(Matrix matrix) {
        // Negated atan2 of skew-x over scale-y, in degrees. A pure 30° rotation has MSKEW_X = -sin
        // 30° and MSCALE_Y = cos 30°, which gives 30; a horizontal flip leaves both unchanged.
        return -(float) (Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X), getMatrixValue(matrix, Matrix.MSCALE_Y)) * (180f / Math.PI));
    }

    private float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);

        return matrixValues[valueIndex];
    }

    public abstract void draw(Canvas canvas);

    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    public void release() {
    }

    /**
     * Opacity of the sticker's drawable, 0 (invisible) to 255 (opaque).
     */
    public void setAlpha(int alpha) {
        getDrawable().setAlpha(alpha);
    }


    public boolean contains(float x, float y) {

        // Rotating by the negative angle turns the rotated sticker back into an axis-aligned box,
        // so a plain rect test works; the touch point is rotated the same way so both stay in one
        // frame.
        Matrix unrotateMatrix = new Matrix();
        unrotateMatrix.setRotate(-getCurrentAngle());

        float[] unrotatedWrapperCorner = new float[8];
        float[] unrotatedPoint = new float[2];

        unrotateMatrix.mapPoints(unrotatedWrapperCorner, getMappedBoundPoints());
        unrotateMatrix.mapPoints(unrotatedPoint, new float[]{x, y});

        boolean contains = StickerUtils.trapToRect(unrotatedWrapperCorner).contains(unrotatedPoint[0], unrotatedPoint[1]);

        return contains;
    }

    public PointF getCenterPoint() {
        // Integer division: a sticker 101 wide centers at 50, not 50.5.
        return new PointF(getWidth() / 2, getHeight() / 2);
    }

    /**
     * Corners come as top-left, top-right, bottom-left, bottom-right as seen after the flip; a
     * horizontal flip swaps the x values, so for width 100 the first corner becomes (100, 0).
     */
    public float[] getBoundPoints() {
        if (flippedHorizontally) {
            if (flippedVertically) {
                return new float[]{
                        getWidth(), getHeight(), 0, getHeight(), getWidth(), 0, 0, 0
                };

            } else {
                return new float[]{
                        getWidth(), 0, 0, 0, getWidth(), getHeight(), 0, getHeight()
                };
            }


        } else {
            if (flippedVertically) {
                return new float[]{
                        0, getHeight(), getWidth(), getHeight(), 0, 0, getWidth(), 0
                };


            } else {
                return new float[]{
                        0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()
                };

            }

        }
    }

    public float[] getMappedBoundPoints() {
        float[] dst = new float[8];
        matrix.mapPoints(dst, getBoundPoints());

        return dst;
    }

    public float[] getMappedPoints(float[] src) {
        float[] dst = new float[src.length];
        matrix.mapPoints(dst, src);

        return dst;
    }

    public PointF getMappedCenterPoint() {
        // The PointF from getCenterPoint is reused to hold the mapped result.
        PointF result = getCenterPoint();
        float[] point = {result.x, result.y};
        point = getMappedPoints(point);

        result.set(point[0], point[1]);

        return result;
    }

    public float getCurrentAngle() {
        return calculateAngle(matrix);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setFlippedVertically(boolean flipped) {
        flippedVertically = flipped;
    }

    public void setFlippedHorizontally(boolean flipped) {
        flippedHorizontally = flipped;
    }


}
