/*
 * Tests the doodle tool of BeautyActivity and its DrawingBoardView. The first test opens the
 * editor on a white 200x150 photo, opens the doodle panel and picks red in the colour dialog. It
 * then draws a horizontal stroke across the board's centre line, presses done and checks the saved
 * file: red in the centre, with the top and bottom bands unchanged. The second test drives a
 * DrawingBoardView directly with the stamp pen.
 */
package com.fentedex.photoedit.common.views.edit.doodle;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.click;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.drag;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.idleUntil;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.meanDiff;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.openEditor;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.readTempFile;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.tap;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleFragmentTest {

    @Test
    public void aStrokeInThePickedColourIsSavedWithThePhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        BeautyActivity activity = openEditor(writePhoto(photo));
        click(activity.findViewById(R.id.doodle_layout));
        DoodleFragment fragment = null;
        // The last DoodleFragment found is the one used; if none is found, fragment stays null and
        // the colour check fails.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof DoodleFragment) {
                fragment = (DoodleFragment) f;
            }
        }

        // Red: the top of the hue bar, then the square's right-top corner (full colour).
        click(activity.findViewById(R.id.btn_color_picker));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View picker = dialog.findViewById(R.id.color_picker_view);
        tap(picker, picker.getWidth() - 5, 0);
        drag(picker, 10, 10, picker.getWidth(), 0);
        click(dialog.findViewById(R.id.relat_ok));
        assertEquals(255, Color.red(fragment.doodleColor));
        assertTrue(Color.green(fragment.doodleColor) < 10 && Color.blue(fragment.doodleColor) < 10);

        DrawingBoardView board = fragment.drawingBoard;
        Rect shown = board.bounds;
        // The stroke runs along the centre line of board.bounds, 10 px inside its left and right
        // edges.
        drag(board, shown.left + 10, shown.centerY(), shown.right - 10, shown.centerY());
        final DoodleFragment doodle = fragment;
        click(activity.findViewById(R.id.done_view));
        // The saved file is read only once the fragment is hidden, after done.
        idleUntil(() -> doodle.isHidden());

        // The doodle's result is read from filesDir/temp_edit_folder under this name.
        Bitmap saved = readTempFile("mosaic_temp_file.jpeg");
        int middle = saved.getPixel(100, 75);
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60 && Color.blue(middle) < 60);
        // Rows 0 to 49 and 100 to 149 may differ from the white photo by a mean of at most 3 per
        // channel. This keeps the stroke inside the middle band while allowing for JPEG noise.
        assertEquals(0, meanDiff(saved, photo, 0, 0, 200, 50), 3);
        assertEquals(0, meanDiff(saved, photo, 0, 100, 200, 150), 3);
    }

    @Test
    public void theStampPenStampsWhereTheFingerGoesDown() {
        DrawingBoardView board = new DrawingBoardView(org.robolectric.RuntimeEnvironment.getApplication());
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        board.setBackgroundBitmap(photo);
        // A 200x100 photo in a 100x50 view, so a tap at view point (25, 25) is expected at (50,
        // 50) of the overlay, twice the view coordinates.
        board.layout(0, 0, 100, 50);
        board.setBrushPath(PenType.PEN_STAMP, Color.BLUE, 10);
        // The pen skips one down in ten at random.
        for (int i = 0; i < 5; i++) {
            // Five taps make a miss on every one unlikely: 0.1 to the fifth power is 1 in 100000.
            tap(board, 25, 25);
        }
        assertEquals(Color.BLUE, board.overlayBitmap.getPixel(50, 50));
        // A pixel far from the tap stays 0, fully transparent, so the stamp marks only where the
        // finger went down.
        assertEquals(0, board.overlayBitmap.getPixel(150, 50));
    }
}
