/*
 * Checks how getProperSize picks a size when no screen ratio is given. From four sizes and a limit
 * of 1920x1080, it must return the largest one that fits.
 */
package com.fentedex.cfilter.utils;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CameraSizeUtilsTest {

    @Test
    public void withoutTheScreensRatioTakesTheLargestSizeWithin1920x1080() {
        // Camera.Size is an inner class, so building sizes needs an open camera instance; it is
        // released at the end.
        Camera camera = Camera.open(0);
        List<Camera.Size> sizes = new ArrayList<>();
        sizes.add(camera.new Size(1280, 960));
        sizes.add(camera.new Size(4000, 3000));
        sizes.add(camera.new Size(1440, 1080));
        sizes.add(camera.new Size(1920, 1440));
        // 4000x3000 and 1920x1440 are taller than 1080, and of the two left, 1440x1080 is larger
        // than 1280x960.
        Camera.Size size = CameraSizeUtils.getProperSize(sizes, 1920, 1080, "SupportedPictureSizes");
        assertEquals(1440, size.width);
        assertEquals(1080, size.height);
        camera.release();
    }
}
