/*
 * Three scale modes; the camera surface sets CENTER_CROP during setup.
 */
package com.fentedex.cfilter.widget;

public enum ScaleType {
    CENTER_INSIDE, CENTER_CROP, FIT_XY
}
