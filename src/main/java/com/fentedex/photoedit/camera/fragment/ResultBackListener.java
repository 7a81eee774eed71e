package com.fentedex.photoedit.camera.fragment;

/**
 * Implemented by the host activity: CameraResultFragment calls it to go back to the camera.
 */
public interface ResultBackListener {
    void resultBackToCamera();
}
