/*
 * Sharpens a bitmap with a five-point kernel. The whole source is read into an int array once, and
 * each pixel is rebuilt from itself and its four clamped neighbours. The result goes into a new
 * ARGB_8888 bitmap, so the source is never written to.
 */
package com.fentedex.cfilter.core.filters.image;

import android.graphics.Bitmap;

/**
 * Each channel becomes centre * (1 + 4 * sharpness) - (left + right + top + bottom) * sharpness,
 * the edge pixels repeating at the border; sharpness in -4..4 (0 leaves the picture as it is).
 */
public class SharpenFilter extends ImageFilter {
    /**
     * Starts at zero, so apply returns an unchanged copy until setSharpness is called.
     */
    private float sharpness = 0f;

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        source.getPixels(in, 0, width, 0, 0, width, height);
        // With sharpness 1 the centre weight is 5; a flat area of 100 gives 500 - 400 = 100,
        // because the weights always sum to one, so only edges change.
        float centre = 1f + 4f * sharpness;
        for (int y = 0; y < height; y++) {
            int up = Math.max(y - 1, 0) * width;
            int down = Math.min(y + 1, height - 1) * width;
            for (int x = 0; x < width; x++) {
                int left = Math.max(x - 1, 0);
                int right = Math.min(x + 1, width - 1);
                int c = in[y * width + x];
                int l = in[y * width + left];
                int r = in[y * width + right];
                int t = in[up + x];
                int b = in[down + x];
                int pixel = c & 0xFF000000;
                // Shifts 0, 8 and 16 cover blue, green and red; alpha was already taken from the
                // centre pixel on the line above.
                for (int shift = 0; shift <= 16; shift += 8) {
                    float value = ((c >> shift) & 0xFF) * centre - (((l >> shift) & 0xFF) + ((r >> shift) & 0xFF)
                            + ((t >> shift) & 0xFF) + ((b >> shift) & 0xFF)) * sharpness;
                    // Overshoot is clamped before it is or-ed into its byte, e.g. 320 becomes 255
                    // and any negative value becomes 0.
                    pixel |= Math.max(0, Math.min(255, Math.round(value))) << shift;
                }
                out[y * width + x] = pixel;
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }
}
