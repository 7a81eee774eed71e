package com.fentedex.cfilter.core.filters.image;

import android.graphics.Bitmap;

/**
 * Retouch: smooths the skin-like flat areas of the picture and keeps its edges. Each channel moves
 * towards a box blur of the picture, the more the higher the level (0 none, 5 the most) and the
 * less the more it differs from the blur; a difference of EDGE or more is an edge and stays.
 */
public class BeautyFilter extends ImageFilter {
    private static final float EDGE = 64f;
    private int beautyLevel = 0;

    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        if (beautyLevel <= 0) {
            return super.apply(source);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // The blur radius grows with the level and the picture's size: 1 + level px per 512 px.
        int radius = 1 + beautyLevel * Math.max(width, height) / 512;
        int[] blurred = new int[pixels.length];
        int[] line = new int[Math.max(width, height)];
        int[] lineOut = new int[line.length];
        for (int y = 0; y < height; y++) {
            System.arraycopy(pixels, y * width, line, 0, width);
            boxBlur(line, lineOut, width, radius);
            System.arraycopy(lineOut, 0, blurred, y * width, width);
        }
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                line[y] = blurred[y * width + x];
            }
            boxBlur(line, lineOut, height, radius);
            for (int y = 0; y < height; y++) {
                blurred[y * width + x] = lineOut[y];
            }
        }
        float amount = beautyLevel / 5f;
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i] & 0xFF000000;
            for (int shift = 0; shift <= 16; shift += 8) {
                int value = (pixels[i] >> shift) & 0xFF;
                int difference = ((blurred[i] >> shift) & 0xFF) - value;
                float weight = amount * Math.max(0f, 1f - Math.abs(difference) / EDGE);
                pixel |= Math.round(value + difference * weight) << shift;
            }
            pixels[i] = pixel;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Mean of the 2 * radius + 1 pixels around each of the first length pixels of in, per
     * channel, the end pixels repeating beyond the ends.
     */
    private static void boxBlur(int[] in, int[] out, int length, int radius) {
        int size = 2 * radius + 1;
        int r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            int p = in[Math.max(0, Math.min(length - 1, i))];
            r += (p >> 16) & 0xFF;
            g += (p >> 8) & 0xFF;
            b += p & 0xFF;
        }
        for (int i = 0; i < length; i++) {
            out[i] = (in[i] & 0xFF000000) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
            int leaving = in[Math.max(0, i - radius)];
            int entering = in[Math.min(length - 1, i + radius + 1)];
            r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
            g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
            b += (entering & 0xFF) - (leaving & 0xFF);
        }
    }
}
