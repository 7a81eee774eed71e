package com.fentedex.photoedit.common.views.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fentedex.photoedit.beauty.activity.BeautyActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * What the drawing tools' tests share: a photo on disk, the editor opened on it as the album opens
 * it, touches on a view, waiting for the tools' save threads, and pixel comparisons.
 */
public final class DrawingTestSupport {

    private DrawingTestSupport() {
    }

    public static Uri writePhoto(Bitmap photo) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    public static BeautyActivity openEditor(Uri photo) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BeautyActivity.class).putExtra("beauty_input_uri", photo);
        BeautyActivity activity = Robolectric.buildActivity(BeautyActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Opens the editor and the panel of the button, turns the screen (the activity is made anew
     * from its saved state, with the panels the system keeps) and opens the panel again.
     */
    public static BeautyActivity reopenPanelAfterRotation(Uri photo, int button) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BeautyActivity.class).putExtra("beauty_input_uri", photo);
        ActivityController<BeautyActivity> controller = Robolectric.buildActivity(BeautyActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        click(controller.get().findViewById(button));
        controller.recreate();
        ShadowLooper.idleMainLooper();
        click(controller.get().findViewById(button));
        return controller.get();
    }

    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main looper until the condition holds, while other threads work (10 s at most).
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * A finger down at (x0, y0), moved in ten steps to (x1, y1) and lifted; view coordinates.
     */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 240, MotionEvent.ACTION_UP, x1, y1, 0));
        ShadowLooper.idleMainLooper();
    }

    public static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * A file the tools save into filesDir/temp_edit_folder, or null while it is not there.
     */
    public static Bitmap readTempFile(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "temp_edit_folder/" + name);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /**
     * Mean difference of the red, green and blue values of a and b over the rectangle.
     */
    public static double meanDiff(Bitmap a, Bitmap b, int left, int top, int right, int bottom) {
        long sum = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int p = a.getPixel(x, y);
                int q = b.getPixel(x, y);
                sum += Math.abs(((p >> 16) & 0xff) - ((q >> 16) & 0xff)) + Math.abs(((p >> 8) & 0xff) - ((q >> 8) & 0xff))
                        + Math.abs((p & 0xff) - (q & 0xff));
            }
        }
        return sum / (3.0 * (right - left) * (bottom - top));
    }

    /**
     * Where the photo's point shows on screen, in the coordinates of the layer over it.
     */
    public static PointF onLayer(ImageView photoView, View layer, float x, float y) {
        float[] point = {x, y};
        photoView.getImageMatrix().mapPoints(point);
        int[] photoAt = new int[2];
        int[] layerAt = new int[2];
        photoView.getLocationOnScreen(photoAt);
        layer.getLocationOnScreen(layerAt);
        return new PointF(point[0] + photoAt[0] - layerAt[0], point[1] + photoAt[1] - layerAt[1]);
    }

    /**
     * The mean position of the reddish pixels.
     */
    public static PointF redCentre(Bitmap bitmap) {
        float x = 0, y = 0, n = 0;
        for (int j = 0; j < bitmap.getHeight(); j++) {
            for (int i = 0; i < bitmap.getWidth(); i++) {
                int p = bitmap.getPixel(i, j);
                if (Color.red(p) > Color.green(p) + 60) {
                    x += i;
                    y += j;
                    n++;
                }
            }
        }
        return new PointF(x / n, y / n);
    }
}
