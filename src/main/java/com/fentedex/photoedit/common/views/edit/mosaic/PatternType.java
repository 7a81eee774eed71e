/*
 * Three pattern kinds: GRID, COLOR and BLUR.
 */
package com.fentedex.photoedit.common.views.edit.mosaic;

public enum PatternType {
    GRID,
    COLOR,
    BLUR
}
