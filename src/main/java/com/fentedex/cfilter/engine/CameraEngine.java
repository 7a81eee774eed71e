package com.fentedex.cfilter.engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.fentedex.cfilter.camera.CameraController;
import com.fentedex.cfilter.camera.info.CameraInfoHolder;
import com.fentedex.cfilter.core.FilterRenderer;
import com.fentedex.cfilter.core.SurfaceDisplay;
import com.fentedex.cfilter.core.filters.FilterFactory;
import com.fentedex.cfilter.core.filters.image.BeautyFilter;
import com.fentedex.cfilter.core.filters.image.ImageFilter;
import com.fentedex.cfilter.utils.OnSavedCallback;
import com.fentedex.cfilter.widget.LionCameraSurface;
import com.fentedex.photoedit.common.utils.ImageSaver;

/**
 * The camera screen's engine. It opens the camera through CameraController and shows each preview
 * frame, turned upright, through the current filter (after the beauty pass while retouch is on)
 * on the LionCameraSurface; takePhoto saves the picture the same way into the camera folder.
 * Every picture is computed with android.graphics (the filters of FilterFactory); the filtered
 * frame fills the surface through a SurfaceDisplay. A photo is computed on a worker thread,
 * everything else on the main thread.
 */
public class CameraEngine implements FilterRenderer, Camera.PreviewCallback {
    private final Activity activity;
    private final LionCameraSurface surface;
    private final SurfaceDisplay display;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HandlerThread photoThread = new HandlerThread("CameraEngine");
    private final Handler photoHandler;
    /**
     * The camera's preview target; the frames are read from the preview callback.
     */
    private SurfaceTexture surfaceTexture;
    private CameraInfoHolder cameraInfo;
    /**
     * The last preview frame, upright, without filter.
     */
    private Bitmap frame;
    private ImageFilter filter;
    private boolean retouchEnable;
    private int retouchLevel = CameraController.retouchLevel;
    private DisplayCallback displayCallback;

    public CameraEngine(Activity activity, LionCameraSurface surface) {
        this.activity = activity;
        this.surface = surface;
        display = new SurfaceDisplay(surface, true);
        photoThread.start();
        photoHandler = new Handler(photoThread.getLooper());
    }

    public void setDisplayCallback(DisplayCallback displayCallback) {
        this.displayCallback = displayCallback;
    }

    @Override
    public void setFilter(int filterType) {
        filter = FilterFactory.createFilter(filterType);
        showFrame();
    }

    public void setRetouchEnable(boolean retouchEnable) {
        this.retouchEnable = retouchEnable;
        showFrame();
    }

    /**
     * Two settings as key/value pairs. "retouch" sets the level (0..5) of the beauty pass; other
     * keys are not the engine's and are passed over.
     */
    public void sendData(String key, String value, String key2, String value2) {
        takeSetting(key, value);
        takeSetting(key2, value2);
        showFrame();
    }

    private void takeSetting(String key, String value) {
        if ("retouch".equals(key)) {
            retouchLevel = Integer.parseInt(value);
            if (displayCallback != null) {
                displayCallback.receive(key, value);
            }
        }
    }

    /**
     * Takes a picture, turns it upright for the sensor's mounting angle and the device orientation
     * (0, 90, 180 or 270), mirrors it for a front camera, and saves it through the current filter
     * in the camera folder. The activity hears of the saved file if it is an OnSavedCallback.
     * Ignored until the preview runs.
     */
    public void takePhoto(int deviceOrientation) {
        if (!CameraController.isSafeToTakePiture()) {
            return;
        }
        CameraController.setSafeToTakePiture(false);
        final ImageFilter photoFilter = filter;
        final int beautyLevel = retouchEnable ? retouchLevel : 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(CameraController.getmCameraID(), info);
        final boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        final int rotation = front ? (info.orientation - deviceOrientation + 360) % 360 : (info.orientation + deviceOrientation) % 360;
        CameraController.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera camera) {
                // The camera stops the preview to take the picture.
                startPreview();
                photoHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap picture = upright(BitmapFactory.decodeByteArray(data, 0, data.length), rotation, front);
                        final Uri uri = ImageSaver.saveShutterJPEGResult(activity, render(picture, photoFilter, beautyLevel));
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (uri != null && activity instanceof OnSavedCallback) {
                                    ((OnSavedCallback) activity).onSaved(uri.getPath());
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Opens the other camera; its preview starts with the next onResume.
     */
    public void switchCamera() {
        CameraController.switchCamera();
    }

    public void onResume() {
        surface.onResume();
        if (CameraController.getCamera() == null) {
            CameraController.openCamera();
        }
        startPreview();
    }

    public void onPause() {
        CameraController.setSafeToTakePiture(false);
        CameraController.releaseCamera();
        surface.onPause();
    }

    public void onDestroy() {
        photoThread.quitSafely();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    private void startPreview() {
        Camera camera = CameraController.getCamera();
        if (camera == null) {
            return;
        }
        if (surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(0);
        }
        cameraInfo = CameraController.getCameraInfo();
        camera.setPreviewCallbackWithBuffer(this);
        camera.addCallbackBuffer(new byte[cameraInfo.previewWidth * cameraInfo.previewHeight
                * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
        CameraController.startPreview(surfaceTexture);
    }

    /**
     * A frame in the default preview format, NV21, at the preview size in sensor orientation.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        frame = upright(nv21ToBitmap(data, cameraInfo.previewWidth, cameraInfo.previewHeight),
                cameraInfo.orientation, cameraInfo.flipHorizontal);
        showFrame();
        camera.addCallbackBuffer(data);
    }

    private void showFrame() {
        if (frame != null) {
            display.show(render(frame, filter, retouchEnable ? retouchLevel : 0));
        }
    }

    private static Bitmap render(Bitmap source, ImageFilter filter, int beautyLevel) {
        Bitmap result = source;
        if (beautyLevel > 0) {
            BeautyFilter beautyFilter = new BeautyFilter();
            beautyFilter.setBeautyLevel(beautyLevel);
            result = beautyFilter.apply(result);
        }
        if (filter != null) {
            result = filter.apply(result);
        }
        return result;
    }

    /**
     * Turned clockwise by rotation degrees, then mirrored left to right if mirror.
     */
    private static Bitmap upright(Bitmap bitmap, int rotation, boolean mirror) {
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        if (mirror) {
            matrix.postScale(-1f, 1f);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * NV21: the width x height luma plane, then V and U interleaved for each 2 x 2 block.
     */
    private static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int chroma = width * height + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xFF;
                int v = (nv21[chroma + (x & ~1)] & 0xFF) - 128;
                int u = (nv21[chroma + (x & ~1) + 1] & 0xFF) - 128;
                int r = luma + Math.round(1.402f * v);
                int g = luma - Math.round(0.344f * u + 0.714f * v);
                int b = luma + Math.round(1.772f * u);
                pixels[y * width + x] = 0xFF000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
