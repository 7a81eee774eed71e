/*
 * Blurs a bitmap with a box blur made of two one-dimensional passes. getBlur copies the pixels
 * out, blurs each row while writing the result transposed, then runs the same pass again with
 * width and height swapped. That second pass blurs the original columns and transposes the image
 * back. The final pixels go into the caller's destination bitmap, which must be mutable and at
 * least as large as the source. All four channels, alpha included, are averaged the same way, and
 * positions past an edge count as copies of the edge pixel.
 */
package com.fentedex.photoedit.common.views.edit.mosaic;

import android.graphics.Bitmap;

public class BlurUtils {

    private static int clampValue(int value, int min, int max) {
        if (value < min)
            return min;
        if (value > max)
            return max;
        return value;
    }

    /**
     * Averages each pixel of a row with the blurRadius pixels on each side and writes it to
     * destPixels at x * imageHeight + y, so dest holds the image transposed with rows of length
     * imageHeight.
     */
    private static void boxBlurPass(
            int[] srcPixels,
            int[] destPixels,
            int imageWidth,
            int imageHeight,
            int blurRadius) {
        int end = imageWidth - 1;
        int divValue = blurRadius + blurRadius + 1;
        // Lookup of sum / divValue for every possible channel sum; a sum is at most 255 *
        // divValue, just below the table size. With radius 2, divValue is 5 and the table has 1280
        // entries.
        int[] divTable = new int[256 * divValue];
        for (int i = 0; i < 256 * divValue; i++)
            divTable[i] = i / divValue;

        int offset = 0;
        for (int y = 0; y < imageHeight; y++) {
            int alpha = 0;
            int red = 0;
            int green = 0;
            int blue = 0;

            // Primes the window for x = 0; clamping repeats pixel 0 for the positions left of the
            // edge, so with radius 2 it is counted three times.
            for (int i = -blurRadius; i <= blurRadius; i++) {
                int srcPixel = srcPixels[offset + clampValue(i, 0, imageWidth - 1)];
                alpha += (srcPixel >> 24) & 0xff;
                red += (srcPixel >> 16) & 0xff;
                green += (srcPixel >> 8) & 0xff;
                blue += srcPixel & 0xff;
            }

            int y_offset = y;
            for (int x = 0; x < imageWidth; x++) {
                destPixels[y_offset] = divTable[alpha] << 24 | divTable[red] << 16 | divTable[green] << 8 | divTable[blue];

                int right = x + blurRadius + 1;
                if (right > end)
                    right = end;
                int left = x - blurRadius;
                if (left < 0)
                    left = 0;
                // Slides the window one step: adds the pixel entering at x + radius + 1 and drops
                // the one leaving at x - radius, both clamped to the row, so each sum stays a full
                // window of divValue samples.
                int a = srcPixels[offset + right];
                int b = srcPixels[offset + left];

                alpha += (a >> 24 & 0xff) - (b >> 24 & 0xff);
                red += ((a & 0xff0000) - (b & 0xff0000)) >> 16;
                green += ((a & 0xff00) - (b & 0xff00)) >> 8;
                blue += (a & 0xff) - (b & 0xff);

                y_offset += imageHeight;
            }
            offset += imageWidth;
        }
    }

    public static Bitmap getBlur(Bitmap srcBitmap, int blurRadius, Bitmap destBitmap) {
        int imageWidth = srcBitmap.getWidth();
        int imageHeight = srcBitmap.getHeight();
        int[] srcPixels = new int[imageWidth * imageHeight];
        int[] destPixels = new int[imageWidth * imageHeight];
        srcBitmap.getPixels(srcPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        // Each extra iteration repeats both passes on the previous result, giving a stronger blur.
        int blurIterations = 1;
        for (int i = 0; i < blurIterations; i++) {
            boxBlurPass(srcPixels, destPixels, imageWidth, imageHeight, blurRadius);
            boxBlurPass(destPixels, srcPixels, imageHeight, imageWidth, blurRadius);
        }
        destBitmap.setPixels(srcPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        return destBitmap;
    }

}
