// Stand-in for the device camera (a Robolectric shadow of android.hardware.Camera): pictures and preview frames are made from a picture the run supplies.
package com.fentedex.stubs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * A device with a back camera (id 0, sensor mounted at 90 degrees) and a front camera (id 1, at
 * 270), both looking at one scene: the picture given to setPicture, else the image file named by
 * the system property "camera.picture", else a test card of four coloured quarters. The scene is
 * what an upright photo taken with the device held upright shows, so each camera hands it out
 * turned back by its mounting angle (in sensor orientation), scaled to fill the picture or preview
 * size. takePicture stops the preview and answers with a JPEG of it; each startPreview delivers
 * one NV21 frame of it to the preview callback. Callbacks arrive on the main looper. Robolectric's
 * own shadow answers the rest (parameters, focus), with zoom and continuous-picture focus added.
 */
@Implements(Camera.class)
public class StandInCamera extends ShadowCamera {
    private static Bitmap scene;
    private final Handler handler = new Handler(Looper.getMainLooper());
    @RealObject
    private Camera camera;

    public static void setPicture(Bitmap picture) {
        scene = picture;
    }

    @Implementation
    protected static int getNumberOfCameras() {
        return 2;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo cameraInfo) {
        cameraInfo.facing = cameraId == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        cameraInfo.orientation = cameraId == 1 ? 270 : 90;
    }

    @Implementation
    @Override
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        if (parameters.get("max-zoom") == null) {
            parameters.set("zoom-supported", "true");
            parameters.set("max-zoom", 30);
            parameters.set("zoom", 0);
            parameters.set("focus-mode-values", "auto,continuous-picture");
        }
        return parameters;
    }

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isPreviewing()) {
                    Camera.Size size = getParameters().getPreviewSize();
                    invokePreviewCallback(nv21(sensorImage(size.width, size.height)));
                }
            }
        });
    }

    @Implementation
    @Override
    protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw, final Camera.PictureCallback jpeg) {
        stopPreview();
        Camera.Size size = getParameters().getPictureSize();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sensorImage(size.width, size.height).compress(Bitmap.CompressFormat.JPEG, 95, out);
        final byte[] data = out.toByteArray();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (shutter != null) {
                    shutter.onShutter();
                }
                if (raw != null) {
                    raw.onPictureTaken(null, camera);
                }
                if (jpeg != null) {
                    jpeg.onPictureTaken(data, camera);
                }
            }
        });
    }

    /**
     * The scene turned back by the open camera's mounting angle, scaled to fill width x height.
     */
    private static Bitmap sensorImage(int width, int height) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        getCameraInfo(getLastOpenedCameraId(), info);
        Bitmap picture = scene();
        Matrix turn = new Matrix();
        turn.setRotate(360 - info.orientation);
        Bitmap turned = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), turn, false);
        float scale = Math.max((float) width / turned.getWidth(), (float) height / turned.getHeight());
        Matrix fill = new Matrix();
        fill.setScale(scale, scale);
        fill.postTranslate((width - turned.getWidth() * scale) / 2f, (height - turned.getHeight() * scale) / 2f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(image).drawBitmap(turned, fill, new Paint(Paint.FILTER_BITMAP_FLAG));
        return image;
    }

    private static Bitmap scene() {
        if (scene == null) {
            String path = System.getProperty("camera.picture", "");
            scene = path.isEmpty() ? testCard() : BitmapFactory.decodeFile(path);
        }
        return scene;
    }

    private static Bitmap testCard() {
        Bitmap card = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i % 2 * 300, i / 2 * 400, i % 2 * 300 + 300, i / 2 * 400 + 400, paint);
        }
        return card;
    }

    /**
     * NV21: the luma plane, then V and U interleaved for each 2 x 2 block (its top-left pixel).
     */
    private static byte[] nv21(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels[y * width + x];
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);
                data[y * width + x] = (byte) clamp(0.299f * r + 0.587f * g + 0.114f * b);
                if (y % 2 == 0 && x % 2 == 0) {
                    int chroma = width * height + y / 2 * width + x;
                    data[chroma] = (byte) clamp(0.5f * r - 0.4187f * g - 0.0813f * b + 128);
                    data[chroma + 1] = (byte) clamp(-0.1687f * r - 0.3313f * g + 0.5f * b + 128);
                }
            }
        }
        return data;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
