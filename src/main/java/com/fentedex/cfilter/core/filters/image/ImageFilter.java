package com.fentedex.cfilter.core.filters.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * A filter of the editor and the camera. The base draws the picture through the colour
 * transform of getColorMatrix(), or unchanged when there is none; filters that look at
 * neighbouring pixels override apply.
 */
public class ImageFilter {

    /**
     * A new ARGB_8888 bitmap of the same size: source through this filter. The source is left
     * as it is.
     */
    public Bitmap apply(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = getColorMatrix();
        if (colorMatrix != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * The colour transform of this filter, null for none. Its offsets are in 0..255 units.
     */
    protected ColorMatrix getColorMatrix() {
        return null;
    }
}
