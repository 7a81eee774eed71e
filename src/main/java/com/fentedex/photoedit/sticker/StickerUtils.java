/*
 * Static helpers: density-based dp to pixel conversion, and the axis-aligned bounding box of a
 * flat x,y point array.
 */
package com.fentedex.photoedit.sticker;

import android.content.Context;
import android.graphics.RectF;
import android.util.DisplayMetrics;

class StickerUtils {
    /**
     * 像素转换
     */
    public static int dpToPx(Context context, int dpValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds half up: 10 dp at density 1.75 is 17.5, plus 0.5 gives
        // 18.
        int pxValue = (int) (dpValue * metrics.density + 0.5f);

        return pxValue;
    }


    /**
     * Finds the minimum rect to contain all the points
     */
    public static RectF trapToRect(float[] array) {
        RectF r = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);

        // Reads pairs (array[i-1], array[i]), rounding each to one decimal, so 12.34 becomes 12.3.
        for (int i = 1; i < array.length; i += 2) {
            float x = Math.round(array[i - 1] * 10) / 10f;
            float y = Math.round(array[i] * 10) / 10f;
            r.left = (x < r.left) ? x : r.left;
            r.top = (y < r.top) ? y : r.top;
            r.right = (x > r.right) ? x : r.right;
            r.bottom = (y > r.bottom) ? y : r.bottom;
        }


        // For an empty array no pair is read, so sort swaps the infinite starts and yields a rect
        // from negative to positive infinity.
        r.sort();
        return r;
    }
}
