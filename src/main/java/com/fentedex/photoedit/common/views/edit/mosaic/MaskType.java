/*
 * Two mask kinds, GRID and PATH.
 */
package com.fentedex.photoedit.common.views.edit.mosaic;

public enum MaskType {
    GRID,
    PATH
}
