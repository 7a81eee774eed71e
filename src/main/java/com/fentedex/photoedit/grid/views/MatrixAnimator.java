/*
 * Animates the outer matrix of a PinchImageView from a start matrix to an end matrix. As the
 * animated fraction runs from 0 to 1, it blends their nine values linearly, writes the result into
 * the view, notifies listeners and redraws. Both endpoints are copied into arrays at construction,
 * so later edits to those Matrix objects do not change the animation.
 */
package com.fentedex.photoedit.grid.views;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

class MatrixAnimator extends ValueAnimator implements
        ValueAnimator.AnimatorUpdateListener {

    final PinchImageView view;

    private float[] s = new float[9];
    private float[] e = new float[9];
    private float[] c = new float[9];

    public MatrixAnimator(PinchImageView view, Matrix start, Matrix end) {
        // Defaults to a 200 ms animation.
        this(view, start, end, 200L);
    }

    /**
     * Constructs a {@code MatrixAnimator}.
     *
     * @param view     - {@code PinchImageView}
     * @param start    - start matrix
     * @param end      - end matrix
     * @param duration - duration
     */
    public MatrixAnimator(PinchImageView view, Matrix start, Matrix end,
            long duration) {
        this.view = view;
        setFloatValues(0f, 1f);
        setDuration(duration);
        addUpdateListener(this);
        start.getValues(s);
        end.getValues(e);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float p = (Float) animation.getAnimatedValue();
        for (int i = 0; i < 9; i++) {
            // Each entry is blended on its own, so with start 1, end 3 and fraction 0.5 the entry
            // becomes 2.
            c[i] = s[i] + (e[i] - s[i]) * p;
        }
        view.outerMatrix.setValues(c);
        view.dispatchOuterMatrixChanged();
        view.invalidate();
    }
}
