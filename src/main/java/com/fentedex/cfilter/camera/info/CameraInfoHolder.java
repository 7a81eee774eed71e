package com.fentedex.cfilter.camera.info;

/**
 * What CameraController.getCameraInfo reads from the open camera: the preview and picture sizes
 * (in sensor orientation), the sensor's mounting angle and whether the picture is shown mirrored.
 */
public class CameraInfoHolder {
    public int previewWidth;
    public int previewHeight;
    public int orientation;
    public int pictureWidth;
    public int pictureHeight;
    public boolean flipHorizontal;
}
