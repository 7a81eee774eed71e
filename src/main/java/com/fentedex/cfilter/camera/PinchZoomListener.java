package com.fentedex.cfilter.camera;

import android.view.ScaleGestureDetector;

public class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // a scale factor below 1 truncates to 0 (zoom out), otherwise 1 (zoom in)
        CameraController.zoomDirection = (int) detector.getScaleFactor();
        // Each scale event moves the zoom by a single step, whatever the size of the pinch.
        if (CameraController.camera != null) {
            CameraController.applyZoom(CameraController.camera.getParameters());
        }
        return true;
    }
}
