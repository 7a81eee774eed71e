/*
 * Pairs a drawn Path with the stroke width it used.
 */
package com.fentedex.photoedit.common.views.edit.mosaic;

import android.graphics.Path;

public class MosaicStroke {
    public int strokeWidth;
    public Path path;
}
