/*
 * Brush modes given to DrawMosaicView.setMosaicType.
 */
package com.fentedex.photoedit.common.views.edit.mosaic;

public enum BrushType {
    MOSAIC,
    MosaicType,
    ERASER
}
