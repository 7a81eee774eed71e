/*
 * Builds the hue turn as one 3x3 product, YIQ_TO_RGB times the turn times RGB_TO_YIQ, and places
 * it in a colour matrix with zero offsets. The turn leaves Y (luma) alone and rotates only the I/Q
 * plane.
 */
package com.fentedex.cfilter.core.filters.image;

import android.graphics.ColorMatrix;

/**
 * Turns the hue by hue degrees: rgb to YIQ, the I/Q plane turned by -hue, back to rgb. A whole
 * turn (0, 360) leaves the picture as it is.
 */
public class HueFilter extends ImageFilter {
    private static final float[][] RGB_TO_YIQ = {
            {0.299f, 0.587f, 0.114f},
            {0.595716f, -0.274453f, -0.321263f},
            {0.211456f, -0.522591f, 0.31135f}};
    private static final float[][] YIQ_TO_RGB = {
            {1.0f, 0.9563f, 0.6210f},
            {1.0f, -0.2721f, -0.6474f},
            {1.0f, -1.1070f, 1.7046f}};
    private float hue = 0f;

    public void setHue(float hue) {
        this.hue = hue;
    }

    @Override
    protected ColorMatrix getColorMatrix() {
        // Null makes the base apply draw the picture unchanged, for example for hue 720.
        if (hue % 360f == 0f) {
            return null;
        }
        // The remainder keeps the angle within one turn: 400 becomes 40, which turns the plane by
        // -40 degrees.
        double angle = -Math.toRadians(hue % 360f);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float[][] turn = {{1, 0, 0}, {0, cos, -sin}, {0, sin, cos}};
        // The right-hand factor acts first on a colour column, so rgb is converted to YIQ, turned,
        // then converted back.
        float[][] rgb = multiply(YIQ_TO_RGB, multiply(turn, RGB_TO_YIQ));
        float[] m = new float[20];
        for (int row = 0; row < 3; row++) {
            // Each rgb row fills the first three of its five entries; the alpha row keeps only its
            // own weight, set to 1 below, and all offsets stay 0.
            System.arraycopy(rgb[row], 0, m, row * 5, 3);
        }
        m[18] = 1f;
        return new ColorMatrix(m);
    }

    private static float[][] multiply(float[][] a, float[][] b) {
        float[][] product = new float[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                for (int k = 0; k < 3; k++) {
                    product[i][j] += a[i][k] * b[k][j];
                }
            }
        }
        return product;
    }
}
