/*
 * Puts a camera surface, built in code, into a RelativeLayout in a real activity and opens the
 * camera. It then touches the surface at one point. The camera must then hold one focus area, and
 * the focus ring must sit 32 dp up and left of the touch.
 */
package com.fentedex.cfilter.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentedex.cfilter.CameraResIds;
import com.fentedex.cfilter.camera.CameraController;
import com.fentedex.cfilter.utils.DeviceUtils;
import com.fentedex.stubs.StandInCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInCamera.class)
public class LionCameraSurfaceTest {

    /**
     * The camera controller is reached through static calls, so releasing it after each test lets
     * the next test open the camera again.
     */
    @After
    public void tearDown() {
        CameraController.releaseCamera();
    }

    @Test
    public void aSurfaceMadeInCodeFocusesWhereTouchedWithTheRingThere() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout frame = new RelativeLayout(activity);
        LionCameraSurface surface = new LionCameraSurface(activity);
        frame.addView(surface);
        activity.setContentView(frame);
        assertTrue(CameraController.openCamera());

        surface.dispatchTouchEvent(down(100, 150));
        // Draining the main looper between the two downs runs any work posted by the first touch
        // before the second arrives.
        ShadowLooper.idleMainLooper();
        surface.dispatchTouchEvent(down(100, 150));
        // The focus-area check follows the second of the two touches.
        assertEquals(1, CameraController.getCamera().getParameters().getFocusAreas().size());
        View ring = frame.findViewById(CameraResIds.camera_foucs);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ring.getLayoutParams();
        int margin = DeviceUtils.dpToPx(activity, 32);
        // A zero margin would make the checks below just compare the raw touch point, so the
        // conversion is checked first.
        assertTrue(margin > 0);
        // The ring's top left margin is the touch point minus the 32 dp margin on each axis.
        assertEquals(100 - margin, params.leftMargin);
        assertEquals(150 - margin, params.topMargin);
    }

    private static MotionEvent down(float x, float y) {
        // A single ACTION_DOWN at x, y with no modifier keys; down and event time are both set to
        // now.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0);
    }
}
