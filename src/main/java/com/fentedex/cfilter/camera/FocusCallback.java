/*
 * After a successful autofocus, cancels the focus on CameraController's camera. While focusAllowed
 * is true, it clears the flag and posts a FocusResetTask for 2.5 seconds later, so repeated
 * successes leave at most one reset pending. A failed focus does nothing.
 */
package com.fentedex.cfilter.camera;

import android.hardware.Camera;
import android.util.Log;

final class FocusCallback implements Camera.AutoFocusCallback {
    FocusCallback() {
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            CameraController.camera.cancelAutoFocus();
            Log.d("jdoe", "onTouch:" + CameraController.focusAllowed);
            if (CameraController.focusAllowed) {
                CameraController.focusAllowed = false;
                CameraController.handler.postDelayed(new FocusResetTask(this), 2500);
            }
        }
    }
}
