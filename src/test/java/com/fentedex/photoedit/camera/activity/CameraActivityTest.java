/*
 * Drives CameraActivity under Robolectric with the camera shadowed by StandInCamera, which is fed
 * a 600x800 picture of four coloured quarters, and with MediaStoreProvider rooted at external
 * storage. Most tests go through open(): it grants the three permissions, builds the activity and
 * plays the RuntimePermissionActivity round trip through answerPermissions. Only after that round
 * trip do tests find a CameraFragment and a camera. Previews are read by drawing the GL surface's
 * background at a chosen size and sampling the centre of each quarter. Shots are decoded from the
 * MagicPhotoCamera folder after idleAll has drained every looper. tearDown clears the camera and
 * ID kept statically in CameraController.
 */
package com.fentedex.photoedit.camera.activity;

import android.Manifest;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fentedex.cfilter.CameraResIds;
import com.fentedex.cfilter.camera.CameraController;
import com.fentedex.cfilter.core.filters.FilterFactory;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.camera.fragment.CameraFragment;
import com.fentedex.photoedit.camera.fragment.CameraResultFragment;
import com.fentedex.photoedit.camera.fragment.RecentPhotoFragment;
import com.fentedex.photoedit.common.activity.RuntimePermissionActivity;
import com.fentedex.stubs.MediaStoreProvider;
import com.fentedex.stubs.StandInCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScaleGestureDetector;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera screen as the camera shortcut opens it, on the stand-in camera looking at a scene of
 * four coloured quarters.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StandInCamera.class)
public class CameraActivityTest {
    /** The scene's top-left, top-right, bottom-left and bottom-right quarters. */
    private static final int[] SCENE = {Color.rgb(200, 60, 60), Color.rgb(60, 160, 80), Color.rgb(50, 80, 190), Color.rgb(220, 200, 70)};
    /**
     * FilterFactory type for the sunset filter. pickFilter shifts it by two to find its position
     * in the strip.
     */
    private static final int SUNSET = 3;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests count the files in this folder and decode them as the saved shots.
     */
    private final File cameraFolder = new File(Environment.getExternalStorageDirectory(), "MagicPhotoCamera");

    @Before
    public void setUp() {
        // Inserts into the media store land under external storage through this provider.
        MediaStoreProvider.setFolder(Environment.getExternalStorageDirectory());
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Every test starts with the four-quarter scene as the camera's picture unless it sets
        // another.
        StandInCamera.setPicture(scene(SCENE));
    }

    @After
    public void tearDown() {
        // CameraController keeps its camera and ID in static state. Without this reset, the next
        // test would inherit an open camera or the front one.
        CameraController.releaseCamera();
        CameraController.setmCameraID(0);
    }

    @Test
    public void opensTheCameraOnlyWithItsPermissions() {
        // With permissions denied, the screen finishes and never opens a camera.
        CameraActivity refused = answerPermissions(start().get(), false);
        assertTrue(refused.isFinishing());
        assertNull(CameraController.getCamera());

        // Backing out of the permission screen hands back whatever result it set, and that also
        // finishes the camera screen.
        CameraActivity backedOut = start().get();
        ShadowActivity.IntentForResult ask = shadowOf(backedOut).getNextStartedActivityForResult();
        RuntimePermissionActivity permissions = Robolectric.buildActivity(RuntimePermissionActivity.class, ask.intent).setup().get();
        permissions.onBackPressed();
        shadowOf(backedOut).receiveResult(ask.intent, shadowOf(permissions).getResultCode(), shadowOf(permissions).getResultIntent());
        assertTrue(backedOut.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        CameraActivity activity = answerPermissions(start().get(), true);
        assertFalse(activity.isFinishing());
        // Only with all three permissions granted does the camera fragment show and a camera open.
        assertTrue(fragment(activity, CameraFragment.class).isVisible());
        assertNotNull(CameraController.getCamera());
    }

    @Test
    public void previewShowsTheSceneThroughTheChosenFilterAndPausesWithTheScreen() {
        ActivityController<CameraActivity> controller = open();
        CameraActivity activity = controller.get();
        // The unfiltered preview must match the scene within 6 per channel.
        int[] plain = preview(activity);
        for (int i = 0; i < 4; i++) {
            assertClose(SCENE[i], plain[i], 6);
        }
        pickFilter(activity, SUNSET);
        int[] filtered = preview(activity);
        // Each filtered quarter must equal the sunset filter applied to that quarter's plain
        // preview colour, within 3.
        for (int i = 0; i < 4; i++) {
            assertClose(filtered(SUNSET, plain[i]), filtered[i], 3);
        }
        // A second tap on the filter button hides the tab once its 300 ms have run.
        activity.findViewById(R.id.btn_filter).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_filter_tab).getVisibility());

        // Pause releases the camera, and resume reopens it and restarts the preview.
        controller.pause();
        assertNull(CameraController.getCamera());
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertTrue(((StandInCamera) Shadow.extract(CameraController.getCamera())).isPreviewing());
    }

    @Test
    public void shutterSavesTheFilteredPhotoInTheCameraFolderAndShowsIt() {
        CameraActivity activity = open().get();
        pickFilter(activity, SUNSET);
        activity.findViewById(R.id.btn_camera_shutter).performClick();
        idleAll();

        File[] saved = cameraFolder.listFiles();
        // Exactly one file is written, at the picture's own 600x800 size.
        assertEquals(1, saved.length);
        Bitmap photo = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(600, photo.getWidth());
        assertEquals(800, photo.getHeight());
        int[] quarters = quarters(photo);
        for (int i = 0; i < 4; i++) {
            // The tolerance is wider than for the preview (8) because the shot goes through JPEG.
            assertClose(filtered(SUNSET, SCENE[i]), quarters[i], 8);
        }
        // After the shot, the result fragment replaces the camera fragment.
        assertTrue(fragment(activity, CameraResultFragment.class).isVisible());
        assertFalse(fragment(activity, CameraFragment.class).isVisible());

        // Back from the result view returns to the camera and reopens it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(fragment(activity, CameraFragment.class).isVisible());
        assertNotNull(CameraController.getCamera());
    }

    @Test
    public void beautyToggleSmoothsThePreviewAtTheChosenRetouchLevel() {
        int[] stripes = new int[600];
        for (int x = 0; x < stripes.length; x++) {
            // Vertical stripes 6 pixels wide alternate between grey 110 and 150. Pixels 0 to 5 are
            // 110 and pixels 6 to 11 are 150, so unsmoothed contrast across the middle is about
            // 40.
            stripes[x] = x / 6 % 2 == 0 ? Color.rgb(110, 110, 110) : Color.rgb(150, 150, 150);
        }
        // One row is stretched to 600x800 without filtering, which keeps the stripe edges sharp.
        StandInCamera.setPicture(Bitmap.createScaledBitmap(Bitmap.createBitmap(stripes, 600, 1, Bitmap.Config.ARGB_8888), 600, 800, false));
        CameraActivity activity = open().get();
        int plain = stripeContrast(activity);

        activity.findViewById(R.id.btn_camera_beauty).performClick();
        // Measured right after the toggle, at the level in force before the dialog; the test puts
        // 3 back at the end.
        int levelThree = stripeContrast(activity);
        // After 600 ms the level dialog is up, and list item 5 picks level 5.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ListView levels = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        shadowOf(levels).performItemClick(5);
        ShadowLooper.idleMainLooper();
        assertEquals(5, CameraController.retouchLevel);
        int levelFive = stripeContrast(activity);
        // Contrast must fall strictly: plain, then level 3, then level 5.
        assertTrue(plain + " > " + levelThree + " > " + levelFive, plain > levelThree && levelThree > levelFive);
        // retouchLevel is static, so it is put back for later tests.
        CameraController.retouchLevel = 3;
    }

    @Test
    public void flashCyclesWithItsIconAndSwitchShowsTheMirroredFrontCamera() {
        CameraActivity activity = open().get();
        ImageView flash = (ImageView) activity.findViewById(R.id.btn_flash);
        // Three taps cover the whole cycle auto, on, off, auto from any starting mode. Each step
        // also checks the icon through its drawable's constant state.
        for (int i = 0; i < 3; i++) {
            String mode = CameraController.getFlashMode();
            flash.performClick();
            String next = CameraController.getFlashMode();
            assertEquals(mode.equals("auto") ? "on" : mode.equals("on") ? "off" : "auto", next);
            int icon = next.equals("auto") ? R.drawable.flash_auto : next.equals("on") ? R.drawable.flash_on : R.drawable.flash_off;
            assertEquals(activity.getResources().getDrawable(icon).getConstantState(), flash.getDrawable().getConstantState());
        }

        // The flash parameters are removed after the switch, so the last tap runs on a camera with
        // no flash.
        activity.findViewById(R.id.btn_switch_cam).performClick();
        // This front camera has no flash.
        CameraController.getCamera().getParameters().remove("flash-mode");
        CameraController.getCamera().getParameters().remove("flash-mode-values");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Camera 1 is the front one, and its preview is mirrored: the top-left shows the scene's
        // top-right colour and the top-right shows its top-left.
        assertEquals(1, CameraController.getmCameraID());
        int[] front = preview(activity);
        assertClose(SCENE[1], front[0], 6);
        assertClose(SCENE[0], front[1], 6);
        // A flash mode is still reported after the flash parameters are gone.
        assertNotNull(CameraController.getFlashMode());
        flash.performClick();
    }

    @Test
    public void tapFocusesThereWithTheRingAndPinchZooms() {
        CameraActivity activity = open().get();
        View surface = activity.findViewById(R.id.glsurfaceview_camera);
        // Two downs at the same point, with a looper run between them, bring up the focus ring.
        surface.dispatchTouchEvent(down(100, 150));
        ShadowLooper.idleMainLooper();
        surface.dispatchTouchEvent(down(100, 150));
        // CameraResIds.camera_foucs must resolve to the app's own R.id.camera_foucs.
        View ring = activity.findViewById(CameraResIds.camera_foucs);
        assertEquals(View.VISIBLE, ring.getVisibility());
        assertEquals(R.id.camera_foucs, ring.getId());
        Camera camera = CameraController.getCamera();
        // The tap sets auto focus with one focus area and asks the device to focus.
        assertEquals("auto", camera.getParameters().getFocusMode());
        assertEquals(1, camera.getParameters().getFocusAreas().size());
        StandInCamera device = Shadow.extract(camera);
        assertTrue(device.hasRequestedAutoFocus());
        // After a successful focus callback and 2.5 s, the focus mode returns to
        // continuous-picture.
        device.invokeAutoFocusCallback(true, camera);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals("continuous-picture", camera.getParameters().getFocusMode());

        ShadowScaleGestureDetector pinch = shadowOf(CameraController.scaleDetector);
        // Each onScale call moves the zoom one step in the scale's direction. Two calls at 1.5
        // reach 2, and one at 0.5 brings it back to 1.
        pinch.setScaleFactor(1.5f);
        pinch.getListener().onScale(CameraController.scaleDetector);
        pinch.getListener().onScale(CameraController.scaleDetector);
        assertEquals(2, camera.getParameters().getZoom());
        pinch.setScaleFactor(0.5f);
        pinch.getListener().onScale(CameraController.scaleDetector);
        assertEquals(1, camera.getParameters().getZoom());
    }

    @Test
    public void recentPhotoOpensTheCameraFolderAndBackReturnsToTheCamera() throws Exception {
        // Two shots are placed in the folder before opening, so the thumbnail shows and the recent
        // list has two items.
        cameraFolder.mkdirs();
        for (int i = 0; i < 2; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(cameraFolder, "shot" + i + ".jpg"))) {
                scene(SCENE).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        CameraActivity activity = open().get();
        View thumbnail = activity.findViewById(R.id.recent_photo);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        thumbnail.performClick();
        ShadowLooper.idleMainLooper();
        RecentPhotoFragment recent = fragment(activity, RecentPhotoFragment.class);
        assertTrue(recent.isVisible());
        assertFalse(fragment(activity, CameraFragment.class).isVisible());
        assertEquals(2, ((RecyclerView) recent.getView().findViewById(R.id.recent_list)).getAdapter().getItemCount());

        // Back from the recent list returns to the camera fragment.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertFalse(recent.isVisible());
        assertTrue(fragment(activity, CameraFragment.class).isVisible());
    }

    @Test
    public void recentWithNoPhotosKeepsTheCamera() {
        CameraActivity activity = open().get();
        // With an empty folder, the recent call leaves the camera fragment in place.
        activity.onRecentClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fragment(activity, CameraFragment.class).isVisible());
    }

    @Test
    public void photosTurnWithTheDeviceAndFrontPhotosAreMirrored() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        CameraActivity activity = start().get();
        SensorManager sensors = (SensorManager) activity.getSystemService(SensorManager.class);
        // The accelerometer is added before answerPermissions brings up the camera fragment.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        answerPermissions(activity, true);
        // Gravity along -x: the orientation listener reads 90 degrees.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{-9.8f, 0f, 0f}).setTimestamp(1).build());
        activity.findViewById(R.id.btn_camera_shutter).performClick();
        idleAll();
        // At 90 degrees the shot is 800 wide and turned clockwise. Its top-left holds the scene's
        // bottom-left and its top-right holds the scene's top-left.
        Bitmap landscape = BitmapFactory.decodeFile(cameraFolder.listFiles()[0].getPath());
        assertEquals(800, landscape.getWidth());
        int[] turned = quarters(landscape);
        assertClose(SCENE[2], turned[0], 8);
        assertClose(SCENE[0], turned[1], 8);
        assertClose(SCENE[3], turned[2], 8);
        assertClose(SCENE[1], turned[3], 8);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        // Gravity along +y is upright. The front camera is then switched to and given a second to
        // settle.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 9.8f, 0f}).setTimestamp(2).build());
        activity.findViewById(R.id.btn_switch_cam).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Deleting the first shot makes listFiles()[0] the selfie.
        cameraFolder.listFiles()[0].delete();
        activity.findViewById(R.id.btn_camera_shutter).performClick();
        idleAll();
        Bitmap selfie = BitmapFactory.decodeFile(cameraFolder.listFiles()[0].getPath());
        // An upright front shot stays 600 wide and is mirrored left to right.
        assertEquals(600, selfie.getWidth());
        int[] mirrored = quarters(selfie);
        assertClose(SCENE[1], mirrored[0], 8);
        assertClose(SCENE[0], mirrored[1], 8);
    }

    @Test
    public void aScreenThatComesBackHoldsOneCameraAndTurnsPhotosWithTheDevice() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<CameraActivity> controller = start();
        SensorManager sensors = (SensorManager) controller.get().getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        answerPermissions(controller.get(), true);
        // Recreating, then answering the permissions again, must leave a single CameraFragment.
        controller.recreate();
        CameraActivity activity = answerPermissions(controller.get(), true);
        int cameras = 0;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            cameras += fragment instanceof CameraFragment ? 1 : 0;
        }
        assertEquals(1, cameras);
        assertTrue(fragment(activity, CameraFragment.class).isVisible());

        // After a full stop and restart, the orientation still turns the shot to 800 wide.
        controller.pause().stop().restart().resume();
        ShadowLooper.idleMainLooper();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{-9.8f, 0f, 0f}).setTimestamp(1).build());
        activity.findViewById(R.id.btn_camera_shutter).performClick();
        idleAll();
        assertEquals(800, BitmapFactory.decodeFile(cameraFolder.listFiles()[0].getPath()).getWidth());
    }

    private ActivityController<CameraActivity> start() {
        // setup() runs the activity through create, start and resume. The permission screen it
        // starts is left for the caller to answer.
        return Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup();
    }

    private ActivityController<CameraActivity> open() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<CameraActivity> controller = start();
        answerPermissions(controller.get(), true);
        return controller;
    }

    /**
     * Runs the permission screen that the camera started, and hands its result back.
     */
    private static CameraActivity answerPermissions(CameraActivity activity, boolean granted) {
        // Builds the permission screen from the intent the camera started for a result.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        RuntimePermissionActivity permissions = Robolectric.buildActivity(RuntimePermissionActivity.class, ask.intent).setup().get();
        if (!granted) {
            String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
            // Denial answers request 1 with -1 (PERMISSION_DENIED) for each of the three
            // permissions.
            permissions.onRequestPermissionsResult(1, asked, new int[]{-1, -1, -1});
        }
        // Hands the screen's result back, then runs the looper so the camera screen acts on it.
        shadowOf(activity).receiveResult(ask.intent, shadowOf(permissions).getResultCode(), shadowOf(permissions).getResultIntent());
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void pickFilter(CameraActivity activity, int type) {
        activity.findViewById(R.id.btn_filter).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_filter_tab).getVisibility());
        // Two dividers, then the filters from NONE on.
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.filter_listView);
        // Two divider rows come first in the strip, so filter type 3 sits at position 5.
        strip.findViewHolderForAdapterPosition(type + 2).itemView.performClick();
    }

    private static void idleAll() {
        // Runs the main looper, then each other looper once, then the main looper again for
        // anything those posted back to it.
        ShadowLooper.idleMainLooper();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static <T extends Fragment> T fragment(CameraActivity activity, Class<T> type) {
        // Returns the first fragment of the type, or null when none is attached.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static Bitmap shown(CameraActivity activity, int width, int height) {
        // Drawing the surface's background at the requested size gives the preview as a bitmap.
        Drawable background = activity.findViewById(R.id.glsurfaceview_camera).getBackground();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        background.setBounds(0, 0, width, height);
        background.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int[] preview(CameraActivity activity) {
        // At 300x400, half the picture's size, the quarter centres fall at (75,100), (225,100),
        // (75,300) and (225,300).
        return quarters(shown(activity, 300, 400));
    }

    /**
     * Largest minus smallest grey across the middle of the preview, at the frame's own size.
     */
    private static int stripeContrast(CameraActivity activity) {
        // Samples row 320 of a 480x640 frame over x = 100 to 379. The pixels are grey, so green
        // alone is enough.
        Bitmap frame = shown(activity, 480, 640);
        int min = 255;
        int max = 0;
        for (int x = 100; x < 380; x++) {
            int grey = Color.green(frame.getPixel(x, 320));
            min = Math.min(min, grey);
            max = Math.max(max, grey);
        }
        return max - min;
    }

    private static int[] quarters(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Samples the centre of each quarter in the order top-left, top-right, bottom-left,
        // bottom-right, matching SCENE. For 600x800 that is (150,200), (450,200), (150,600) and
        // (450,600).
        return new int[]{bitmap.getPixel(w / 4, h / 4), bitmap.getPixel(3 * w / 4, h / 4),
                bitmap.getPixel(w / 4, 3 * h / 4), bitmap.getPixel(3 * w / 4, 3 * h / 4)};
    }

    private static Bitmap scene(int[] colors) {
        Bitmap scene = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scene);
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // i % 2 picks the column and i / 2 the row. For example, i = 3 fills (300,400) to
            // (600,800).
            canvas.drawRect(i % 2 * 300, i / 2 * 400, i % 2 * 300 + 300, i / 2 * 400 + 400, paint);
        }
        return scene;
    }

    private static int filtered(int type, int color) {
        // The expected colour comes from running the same filter on a 1x1 bitmap of that colour.
        Bitmap pixel = Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_8888);
        return FilterFactory.createFilter(type).apply(pixel).getPixel(0, 0);
    }

    private static MotionEvent down(float x, float y) {
        // The down and event times are the same and the meta state is 0.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0);
    }

    private static void assertClose(int expected, int actual, int tolerance) {
        // Hex colours in the message show which pair failed. Each channel must lie within the
        // tolerance, and alpha is ignored.
        String message = Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual);
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance);
        assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance);
        assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance);
    }
}
