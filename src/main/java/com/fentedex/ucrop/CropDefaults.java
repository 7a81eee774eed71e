package com.fentedex.ucrop;

import android.graphics.Bitmap;

/**
 * Defaults of the crop screen.
 */
public class CropDefaults {
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
}
