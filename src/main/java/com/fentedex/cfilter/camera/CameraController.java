/*
 * Drives a single android.hardware.Camera through static state shared with FocusCallback,
 * FocusResetTask and PinchZoomListener. It covers opening and configuring the camera, previewing
 * onto a SurfaceTexture, cycling flash, switching cameras, tap focus and pinch zoom.
 * setMetricsWidth and setMetricsHeight should come before openCamera, because configureCamera
 * picks sizes from them. startPreview needs an open camera, and releaseCamera must run before
 * another open can succeed. Most methods call camera.getParameters() directly, so they need an
 * open camera.
 */
package com.fentedex.cfilter.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.fentedex.cfilter.camera.info.CameraInfoHolder;
import com.fentedex.cfilter.utils.CameraSizeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraController {
    public static ScaleGestureDetector scaleDetector;
    private static int metricsWidth;
    private static int metricsHeight;
    private static int maxZoom;
    /**
     * Remembered by startPreview so that switchCamera can restart the preview on the same texture.
     */
    private static SurfaceTexture surfaceTexture;
    static Camera camera = null;
    private static int cameraId = 0;
    private static boolean safeToTakePicture = false;
    public static int zoomLevel = 0;
    /**
     * Cleared before Camera.open and reset only by releaseCamera. After a failed open, both
     * openCamera variants keep returning false until releaseCamera is called.
     */
    private static boolean cameraAvailable = true;
    /**
     * Created when the class loads, so it posts to the Looper of the thread that first touches
     * CameraController.
     */
    static Handler handler = new Handler();
    /**
     * Cleared by FocusCallback after a successful focus and set again by FocusResetTask 2.5
     * seconds later.
     */
    static boolean focusAllowed = true;
    public static Camera.AutoFocusCallback autoFocusCallback = new FocusCallback();
    /**
     * A value of 1 zooms in and 0 zooms out.
     */
    static int zoomDirection = 1;
    private static String flashMode = "auto";
    /**
     * Level (0..5) of the camera's beauty pass; the retouch level dialog sets it.
     */
    public static int retouchLevel = 3;

    /**
     * Switches to continuous-picture focus when the device lists it. It chooses picture and
     * preview sizes from the screen metrics and applies the stored flash mode only for camera id 0
     * when flash exists. A size lookup that returns null leaves the device's current size.
     */
    private static void configureCamera() {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters != null) {
            if (parameters.getSupportedFocusModes().contains("continuous-picture")) {
                parameters.setFocusMode("continuous-picture");
            }
            Camera.Size preSize = getProperPreviewSize(parameters);
            Camera.Size picSize = getProperPictureSize(parameters);
            try {
                if (cameraId == 0 && isFlashSupported()) {
                    parameters.setFlashMode(flashMode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (picSize != null) {
                Log.d("jdoe", "picSize !=null:" + picSize.width + " - " + picSize.height);
                parameters.setPictureSize(picSize.width, picSize.height);
            } else {
                Camera.Size sz = parameters.getPictureSize();
                Log.d("jdoe", "picSize:" + (sz == null));
            }
            if (preSize != null) {
                Log.d("jdoe", "preSize!=null:" + preSize.width + " - " + preSize.height);
                parameters.setPreviewSize(preSize.width, preSize.height);
            }
            camera.setParameters(parameters);
        }
    }

    public static Camera getCamera() {
        return camera;
    }

    /**
     * flipHorizontal is true exactly when cameraId is 1. Both sizes come from the open camera's
     * current parameters.
     */
    public static CameraInfoHolder getCameraInfo() {
        CameraInfoHolder info = new CameraInfoHolder();
        Camera.Size size = getPreviewSize();
        Camera.CameraInfo ci = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, ci);
        info.previewWidth = size.width;
        info.previewHeight = size.height;
        info.orientation = ci.orientation;
        info.flipHorizontal = cameraId == 1;
        size = getCurrentPictureSize();
        info.pictureWidth = size.width;
        info.pictureHeight = size.height;
        return info;
    }

    private static Camera.Size getCurrentPictureSize() {
        return camera.getParameters().getPictureSize();
    }

    public static String getFlashMode() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            // A camera without flash reports null; the stored mode is kept for the next switch.
            if (parameters != null && parameters.getFlashMode() != null) {
                flashMode = parameters.getFlashMode();
            }
        }
        return flashMode;
    }

    /**
     * Returns the first front-facing camera, or -1 when none exists.
     */
    public static int getFrontCameraId() {
        Camera.CameraInfo ci = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, ci);
            if (ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    private static Camera.Size getProperPictureSize(Camera.Parameters parameters) {
        return CameraSizeUtils.getProperSize(parameters.getSupportedPictureSizes(), metricsHeight, metricsWidth, "SupportedPictureSizes");
    }

    private static Camera.Size getProperPreviewSize(Camera.Parameters parameters) {
        return CameraSizeUtils.getProperSize(parameters.getSupportedPreviewSizes(), metricsHeight, metricsWidth, "SupportedPreviewSizes");
    }

    public static Camera.Size getPreviewSize() {
        return camera.getParameters().getPreviewSize();
    }

    public static int getmCameraID() {
        return cameraId;
    }

    /**
     * Returns true only when a camera is open and lists at least one flash mode; any exception
     * yields false.
     */
    public static boolean isFlashSupported() {
        try {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters != null) {
                    ArrayList<String> flashModes = (ArrayList<String>) parameters.getSupportedFlashModes();
                    if (flashModes != null && flashModes.size() > 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isFlipHorizontal() {
        return getCameraInfo().flipHorizontal;
    }

    public static boolean isSafeToTakePiture() {
        return safeToTakePicture;
    }

    public static boolean openCamera() {
        if (camera == null && cameraAvailable) {
            cameraAvailable = false;
            try {
                camera = Camera.open(cameraId);
                configureCamera();
                return true;
            } catch (RuntimeException e) {
            }
        }
        return false;
    }

    /**
     * cameraId is updated only after Camera.open(id) succeeds, so a failed open keeps the previous
     * id.
     */
    public static boolean openCamera(int id) {
        if (camera == null && cameraAvailable) {
            cameraAvailable = false;
            try {
                camera = Camera.open(id);
                cameraId = id;
                configureCamera();
                return true;
            } catch (RuntimeException e) {
            }
        }
        return false;
    }

    public static void postScaleEvent(Context context, MotionEvent event) {
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(context, new PinchZoomListener());
        }
        scaleDetector.onTouchEvent(event);
    }

    /**
     * The preview callback is cleared before stopping so that no frame reaches it after release.
     * cameraAvailable is reset even when no camera was open.
     */
    public static void releaseCamera() {
        Log.d("jdoe", "releaseCamera -- mCamera:" + (camera == null));
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        cameraAvailable = true;
    }

    public static void setMetricsHeight(int metricsHeight) {
        CameraController.metricsHeight = metricsHeight;
    }

    public static void setMetricsWidth(int metricsWidth) {
        CameraController.metricsWidth = metricsWidth;
    }

    public static void setSafeToTakePiture(boolean safe) {
        safeToTakePicture = safe;
    }

    public static void setmCameraID(int cameraId) {
        CameraController.cameraId = cameraId;
    }

    /**
     * This does nothing without an open camera. If setPreviewTexture throws, the error is logged
     * and the take-picture flag is left unchanged.
     */
    public static void startPreview(SurfaceTexture surfaceTexture) {
        Log.d("jdoe", "startPreview - " + (camera == null));
        try {
            if (camera != null) {
                camera.setPreviewTexture(surfaceTexture);
                CameraController.surfaceTexture = surfaceTexture;
                camera.startPreview();
                setSafeToTakePiture(true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only if a front camera exists, then toggles between ids 0 and 1 rather than using the
     * id found. For example, from 0 it releases, opens 1 and restarts the preview on the stored
     * texture. It returns the toggled id even if reopening failed.
     */
    public static int switchCamera() {
        int id = getFrontCameraId();
        if (id != -1) {
            releaseCamera();
            cameraId = cameraId == 0 ? 1 : 0;
            openCamera(cameraId);
            startPreview(surfaceTexture);
        }
        return cameraId;
    }

    /**
     * Cycles auto, on, off and back to auto. Any other stored mode is reapplied unchanged.
     */
    public static void switchFlashMode() {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters != null) {
            if (flashMode.equalsIgnoreCase("auto")) {
                flashMode = "on";
            } else if (flashMode.equalsIgnoreCase("on")) {
                flashMode = "off";
            } else if (flashMode.equalsIgnoreCase("off")) {
                flashMode = "auto";
            }
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);
        }
    }

    public static void takePicture(Camera.ShutterCallback shutterCallback, Camera.PictureCallback pictureCallback, Camera.PictureCallback jpegCallback) {
        try {
            camera.takePicture(shutterCallback, pictureCallback, jpegCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Focus mode "auto" is committed first, and the parameters are read again before the focus
     * areas are set, so the areas go onto the camera's updated state. Any exception, including one
     * from autoFocus, is logged.
     */
    public static void touchFocus(int x, int y, int viewWidth, int viewHeight) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                parameters.setFocusMode("auto");
                camera.setParameters(parameters);
                Camera.Parameters parameters2 = camera.getParameters();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    applyFocusArea(x, y, viewWidth, viewHeight, parameters2);
                }
                camera.setParameters(parameters2);
            }
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the zoom one step, clamped to 0..maxZoom. For example, zoom 5 with maxZoom 5 and
     * direction 1 stays at 5.
     */
    static void applyZoom(Camera.Parameters parameters) {
        int zoom = parameters.getZoom();
        maxZoom = parameters.getMaxZoom();
        if (zoomDirection == 1) {
            if (zoom < maxZoom) {
                zoom++;
            }
        } else if (zoomDirection == 0) {
            if (zoom > 0) {
                zoom--;
            }
        }
        parameters.setZoom(zoom);
        camera.setParameters(parameters);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static void applyFocusArea(int x, int y, int viewWidth, int viewHeight, Camera.Parameters parameters) {
        // On devices reporting no metering areas, neither focus nor metering areas are set.
        if (parameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> areas = new ArrayList<Camera.Area>();
            // maps the touch point into the rotated -1000..1000 camera coordinate space
            int areaY = -x * 2000 / viewWidth + 1000;
            int areaX = y * 2000 / viewHeight - 1000;
            // Builds a 200-unit square around the point, with an edge pushed to ±1000 when the
            // point lies within 100 of that border. For example, a tap at the center of a
            // 1080x1920 view gives areaY = -540*2000/1080+1000 = 0 and areaX = 960*2000/1920-1000
            // = 0, which yields Rect(-100,-100,100,100) with weight 800.
            areas.add(new Camera.Area(new Rect(areaX < -900 ? -1000 : areaX - 100, areaY < -900 ? -1000 : areaY - 100, areaX > 900 ? 1000 : areaX + 100, areaY <= 900 ? areaY + 100 : 1000), 800));
            parameters.setFocusAreas(areas);
            parameters.setMeteringAreas(areas);
        }
    }
}
