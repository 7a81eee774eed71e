/*
 * Runs 2.5 seconds after a successful tap focus. It restores continuous-picture focus when the
 * device supports it and sets focusAllowed again. If the camera was released in the meantime,
 * nothing runs and focusAllowed stays false.
 */
package com.fentedex.cfilter.camera;

import android.hardware.Camera;

class FocusResetTask implements Runnable {
    final FocusCallback cb;

    FocusResetTask(FocusCallback focusCallback) {
        this.cb = focusCallback;
    }

    @Override
    public void run() {
        if (CameraController.camera != null) {
            Camera.Parameters parameters = CameraController.camera.getParameters();
            if (parameters != null) {
                if (parameters.getSupportedFocusModes().contains("continuous-picture")) {
                    parameters.setFocusMode("continuous-picture");
                }
                CameraController.camera.setParameters(parameters);
            }
            CameraController.focusAllowed = true;
        }
    }
}
