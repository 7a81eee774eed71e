/*
 * Effect chosen in the toolbar, passed to DrawMosaicView.setEffectType.
 */
package com.fentedex.photoedit.common.views.edit.mosaic;

public enum EffectType {
    MOSAIC,
    BLUR
}
