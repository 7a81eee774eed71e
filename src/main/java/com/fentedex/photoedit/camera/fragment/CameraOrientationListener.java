/*
 * Follows the device orientation from the sensor, snapped to 0, 90, 180 or 270. It copies that
 * angle into a remembered value only when a caller asks, so a photo uses the angle at the moment
 * of capture.
 */
package com.fentedex.photoedit.camera.fragment;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

public class CameraOrientationListener extends OrientationEventListener {
    private int currentOrientation;
    private int rememberedOrientation;

    public CameraOrientationListener(Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 46 to 135 gives 90, 136 to 225 gives 180, and 226 to 315 gives 270; 316 to 359 and 0 to 45
     * give 0. For example, 300 gives 270 and 350 gives 0.
     */
    private int roundToRightAngle(int orientation) {
        if (orientation <= 315 && orientation > 45) {
            if (orientation > 45 && orientation <= 135) {
                return 90;
            }
            if (orientation > 135 && orientation <= 225) {
                return 180;
            }
            // Reaching this check means the value is in 226 to 315, so the check is false and 270
            // is returned.
            if (orientation <= 225 || orientation > 315) {
                throw new RuntimeException("The physics as we know them are no more. Watch out for anomalies.");
            }
            return 270;
        }
        return 0;
    }

    public int getRememberedNormalOrientation() {
        rememberOrientation();
        return this.rememberedOrientation;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // An unknown orientation keeps the last snapped value.
        if (orientation != ORIENTATION_UNKNOWN) {
            this.currentOrientation = roundToRightAngle(orientation);
        }
    }

    public void rememberOrientation() {
        this.rememberedOrientation = this.currentOrientation;
    }
}
