/*
 * Holds two int constants, one set inline and one set in a static initializer.
 */
package com.fentedex.cfilter;

public final class CameraResIds {
    public static final int camera_foucs = 2131690179;
    public static final int camera_foucs_op;

    static {
        camera_foucs_op = 2131690180;
    }
}
