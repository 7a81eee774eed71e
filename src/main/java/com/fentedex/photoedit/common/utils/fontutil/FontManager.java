/*
 * Holds one process-wide Typeface loaded from assets; init must run before getTypeface, which
 * throws IllegalStateException until then, and each init call replaces the shared value.
 */
package com.fentedex.photoedit.common.utils.fontutil;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontManager {

    private static Typeface typeface;

    public static Typeface getTypeface()
    {
        if (typeface == null) {
            throw new IllegalStateException();
        }
        return typeface;
    }

    public static void init(AssetManager assets, String pathAndFilenameInAssets)
    {
        typeface = Typeface.createFromAsset(assets, pathAndFilenameInAssets);
    }
}
