/*
 * Drives the editor's mosaic panel through its real views. openMosaicPanel writes a striped photo,
 * opens the editor on it, finds the panel's fragment and waits for its loading dialog to close.
 * The first test strokes pixelate, blur and eraser across known rows, presses done and compares
 * the saved temp file with the photo band by band. The second presses done with nothing drawn.
 */
package com.fentedex.photoedit.common.views.edit.mosaic;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.click;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.drag;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.idleUntil;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.meanDiff;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.openEditor;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.readTempFile;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.writePhoto;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MosaicFragmentTest {

    private Bitmap photo;
    private BeautyActivity activity;
    private MosaicFragment fragment;

    /**
     * Opens the mosaic panel on a photo of 4-pixel black and white stripes and waits for the
     * pixelated and blurred copies.
     */
    private void openMosaicPanel() throws Exception {
        photo = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 480; x++) {
            for (int y = 0; y < 360; y++) {
                // Stripes are 4 px wide: black at x 0–3, white at 4–7 and so on. Pixelate and blur
                // both average them towards grey, far from either original colour.
                photo.setPixel(x, y, x / 4 % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        activity = openEditor(writePhoto(photo));
        click(activity.findViewById(R.id.mosaic_layout));
        // Keeps the last MosaicFragment the manager lists.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof MosaicFragment) {
                fragment = (MosaicFragment) f;
            }
        }
        idleUntil(() -> !fragment.loadingDialog.isShowing());
    }

    @Test
    public void pixelateBlurAndEraserStrokesAreSaved() throws Exception {
        openMosaicPanel();
        DrawMosaicView view = fragment.mosaicView;
        // The photo is shown fitted and centred; strokes along its rows 90 and 270.
        float scale = Math.min(view.getWidth() / 480f, view.getHeight() / 360f);
        float left = (view.getWidth() - 480 * scale) / 2;
        float top = (view.getHeight() - 360 * scale) / 2;
        click(activity.findViewById(R.id.dot_size_16dp));
        drag(view, left, top + 90 * scale, left + 480 * scale, top + 90 * scale);
        click(activity.findViewById(R.id.blur_layout));
        drag(view, left, top + 270 * scale, left + 480 * scale, top + 270 * scale);
        click(activity.findViewById(R.id.eraser_layout));
        // The eraser covers only the right half of row 90, from x 240. The pixelated left half
        // must stay changed and the right half must match the photo again.
        drag(view, left + 240 * scale, top + 90 * scale, left + 480 * scale, top + 90 * scale);

        click(activity.findViewById(R.id.done_view));
        idleUntil(() -> fragment.isHidden());

        Bitmap saved = readTempFile("mosaic_temp_file.jpeg");
        // A mean difference above 40 near row 90, from x 20 to 200, shows the pixelated stretch.
        // The next check tests the blurred row 270 the same way.
        assertTrue(meanDiff(saved, photo, 20, 85, 200, 95) > 40);
        assertTrue(meanDiff(saved, photo, 20, 265, 460, 275) > 40);
        // The difference is under 5 where the eraser ran, and in the band 160–200 that no stroke
        // touched.
        assertTrue(meanDiff(saved, photo, 300, 85, 460, 95) < 5);
        assertTrue(meanDiff(saved, photo, 0, 160, 480, 200) < 5);
    }

    @Test
    public void doneWithNothingDrawnClosesThePanel() throws Exception {
        openMosaicPanel();
        click(activity.findViewById(R.id.done_view));
        assertTrue(fragment.isHidden());
        // readTempFile yields null here because done with no stroke writes no temp file, and the
        // view still reports no change.
        assertNull(readTempFile("mosaic_temp_file.jpeg"));
        assertFalse(fragment.mosaicView.isChangeView());
    }
}
