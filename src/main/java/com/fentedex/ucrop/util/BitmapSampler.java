package com.fentedex.ucrop.util;

import android.graphics.BitmapFactory;

/**
 * Picks the BitmapFactory sample size for a decode.
 */
public class BitmapSampler {

    /**
     * The largest power of two that keeps both sides of the bounds read into options
     * (inJustDecodeBounds) at least reqWidth × reqHeight. Example: 4000×3000 for 1024×1024 gives 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            while ((height / (inSampleSize * 2)) >= reqHeight && (width / (inSampleSize * 2)) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
