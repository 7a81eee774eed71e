/*
 * Uses synthetic multi-touch events to zoom and pan a real TouchImageView, then checks
 * GalleryViewPager.canScroll. That method decides whether the child keeps a horizontal drag, with
 * the sign of dx giving the drag direction. The photo is laid out at 1000x1000, so the zoom and
 * pan follow from pixel positions alone. The pager reads the photo through its imageView field,
 * and the GIF case through showingGif, both set directly.
 */
package com.fentedex.photoedit.main.model.adapter.photodetails;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.fentedex.photoedit.view.detailstouchview.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The pager leaves a drag to a zoomed photo until the photo's edge shows, and pages GIFs always.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryViewPagerTest {

    /**
     * Builds a finger event from x,y pairs, one pair per pointer, with pointer ids 0, 1, … and
     * down time 0. A trailing odd value is ignored because count rounds down.
     */
    private static MotionEvent event(long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments are metaState 0, buttonState 0, x and y precision 1, deviceId 0,
        // edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragsGoToAZoomedPhotoUntilItsEdge() {
        GalleryViewPager pager = new GalleryViewPager(RuntimeEnvironment.getApplication());
        TouchImageView image = new TouchImageView(RuntimeEnvironment.getApplication());
        image.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 1000, 1000);
        // A 200x100 bitmap leaves the unzoomed photo fully inside the view, with no edge to pan
        // past.
        image.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        pager.imageView = image;
        // Unzoomed, the photo cannot take the drag, so the pager pages.
        assertFalse(pager.canScroll(pager, false, -30, 500, 500));

        // Two fingers spread from 400 to 800 px apart: twice the size.
        image.dispatchTouchEvent(event(0, MotionEvent.ACTION_DOWN, 300, 500));
        // The pointer index 1 is shifted into the action bits, so this marks the second finger
        // going down.
        image.dispatchTouchEvent(event(10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 500, 700, 500));
        for (int step = 1; step <= 4; step++) {
            // Each step moves each finger 50 px outward. After four steps they are at 100 and 900,
            // 800 px apart.
            image.dispatchTouchEvent(event(10 + 20 * step, MotionEvent.ACTION_MOVE, 300 - 50 * step, 500, 700 + 50 * step, 500));
        }
        // The second finger lifts at its final spot, and the first finger lifts after it.
        image.dispatchTouchEvent(event(100, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 500, 900, 500));
        image.dispatchTouchEvent(event(110, MotionEvent.ACTION_UP, 100, 500));
        // Zoomed and centred, the photo can pan either way, so both directions stay with it.
        assertTrue(pager.canScroll(pager, false, -30, 500, 500));
        assertTrue(pager.canScroll(pager, false, 30, 500, 500));

        // One finger drags the photo right until its left edge shows.
        image.dispatchTouchEvent(event(200, MotionEvent.ACTION_DOWN, 100, 500));
        for (int step = 1; step <= 10; step++) {
            // Ten steps of 80 px move the finger from 100 to 900, 800 px to the right, which the
            // test expects to reach the photo's left edge.
            image.dispatchTouchEvent(event(200 + 20 * step, MotionEvent.ACTION_MOVE, 100 + 80 * step, 500));
        }
        image.dispatchTouchEvent(event(420, MotionEvent.ACTION_UP, 900, 500));
        // Once the left edge shows, a rightward drag (positive dx) goes back to the pager, while a
        // leftward one still pans the photo.
        assertFalse(pager.canScroll(pager, false, 30, 500, 500));
        assertTrue(pager.canScroll(pager, false, -30, 500, 500));

        pager.showingGif = true;
        // Even with the zoomed photo still set, the GIF flag makes the pager take the drag.
        assertFalse(pager.canScroll(pager, false, -30, 500, 500));
        image.resetZoom();
        pager.showingGif = false;
        // After resetZoom the photo is unzoomed again, so the pager pages.
        assertFalse(pager.canScroll(pager, false, -30, 500, 500));
    }
}
