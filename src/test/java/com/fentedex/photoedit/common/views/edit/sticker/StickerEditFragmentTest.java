/*
 * Drives the editor's sticker panel. addFirstSticker opens a grey photo, finds the
 * StickerEditFragment and taps the first sticker item found depth-first in the pager, leaving one
 * sticker on the layer. The tests aim taps and drags at that sticker's mapped centre and corner
 * icons. They read results from the saved temp file or from the sticker's matrix. The last test
 * enters through a direct action that opens a photo picker first, then checks the layer's shape.
 */
package com.fentedex.photoedit.common.views.edit.sticker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;
import com.fentedex.photoedit.sticker.Sticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.click;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.drag;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.idleUntil;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.meanDiff;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.onLayer;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.openEditor;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.readTempFile;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.redCentre;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.tap;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerEditFragmentTest {

    private Bitmap photo;
    private BeautyActivity activity;
    private StickerEditFragment fragment;

    /**
     * Opens the sticker panel on a grey portrait photo and taps the first sticker of the first
     * category (a red circle).
     */
    private void addFirstSticker() throws Exception {
        photo = Bitmap.createBitmap(160, 240, Bitmap.Config.ARGB_8888);
        // Color.GRAY is 0xFF888888, 136 in each channel; the opacity check below is reckoned from
        // it.
        photo.eraseColor(Color.GRAY);
        activity = openEditor(writePhoto(photo));
        click(activity.findViewById(R.id.sticker_layout));
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof StickerEditFragment) {
                // Keeps the last StickerEditFragment the manager lists.
                fragment = (StickerEditFragment) f;
            }
        }
        click(findFirst(fragment.stickerPager, R.id.sticker_item_iv));
        assertEquals(1, fragment.stickerView.getStickerCount());
    }

    /**
     * Depth-first search. It returns the view itself when its id matches, otherwise the first
     * match among its children in order, or null when no descendant has the id.
     */
    private static View findFirst(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findFirst(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aTappedStickerTakesTheOpacityAndDoneMergesItWhereItWasSeen() throws Exception {
        addFirstSticker();
        View stickerView = fragment.stickerView;
        // Tapping the sticker's middle selects it, which brings up the opacity controls checked
        // next.
        tap(stickerView, stickerView.getWidth() / 2f, stickerView.getHeight() / 2f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alpha_control_layout).getVisibility());
        // Progress 128 makes the sticker about half transparent. Red over grey 136 comes out near
        // (255 + 136) / 2 ≈ 195 red and 136 / 2 = 68 green, inside the asserted 150–210 red and
        // under 110 green.
        fragment.alphaSeekBar.setProgress(128);
        // Dragged over the photo's point (50, 90) as the screen shows it.
        PointF from = fragment.stickerView.getCurrentSticker().getMappedCenterPoint();
        PointF to = onLayer((ImageView) activity.findViewById(R.id.photoview_src), stickerView, 50, 90);
        // Starting the drag on the sticker's mapped centre moves it so that the centre lands on
        // the layer point onLayer gives for photo point (50, 90).
        drag(stickerView, from.x, from.y, to.x, to.y);

        click(activity.findViewById(R.id.done_view));
        idleUntil(() -> fragment.isHidden());

        Bitmap saved = readTempFile("sticker_temp_file.jpeg");
        // The merge is written at the photo's own width, so photo coordinates index the saved
        // bitmap directly.
        assertEquals(photo.getWidth(), saved.getWidth());
        // Half-transparent red over grey there (a few pixels off: the host's window has no status
        // bar, which the code leaves out), the photo as it was in the far corner.
        int middle = saved.getPixel(50, 90);
        assertTrue(Color.red(middle) > 150 && Color.red(middle) < 210 && Color.green(middle) < 110);
        // redCentre may be off by up to 4 px on either axis.
        assertEquals(50, redCentre(saved).x, 4);
        assertEquals(90, redCentre(saved).y, 4);
        // The box from (130, 200) to the far corner lies outside the sticker and must keep the
        // grey within 3.
        assertEquals(0, meanDiff(saved, photo, 130, 200, 160, 240), 3);
    }

    @Test
    public void theStickerMovesScalesFlipsAndIsDeletedThroughItsIcons() throws Exception {
        addFirstSticker();
        View view = fragment.stickerView;
        Sticker sticker = fragment.stickerView.getCurrentSticker();
        PointF center = sticker.getMappedCenterPoint();
        // A drag that starts on the sticker body moves it; its centre must follow the 20 px in x
        // to within half a pixel.
        drag(view, center.x, center.y, center.x + 20, center.y + 10);
        assertEquals(center.x + 20, sticker.getMappedCenterPoint().x, 0.5);

        // Mapped bound points come as x, y pairs: left-top at 0–1, right-top at 2–3, right-bottom
        // at 6–7. So index 2 minus index 0 is the width while the sticker is unrotated.
        float[] corners = sticker.getMappedBoundPoints();
        float width = corners[2] - corners[0];
        // Zoom icon at the right-bottom corner, pulled away from the centre.
        drag(view, corners[6], corners[7], corners[6] + 30, corners[7] + 30);
        corners = sticker.getMappedBoundPoints();
        // Pulling the corner 30 px outward on both axes must widen the sticker by more than 20 px.
        assertTrue(corners[2] - corners[0] > width + 20);

        // Flip icon at the right-top corner.
        tap(view, corners[2], corners[3]);
        float[] values = new float[9];
        sticker.getMatrix().getValues(values);
        // A horizontal flip shows as a negative x scale in the sticker's matrix.
        assertTrue(values[Matrix.MSCALE_X] < 0);

        // Close icon at the left-top corner.
        corners = sticker.getMappedBoundPoints();
        tap(view, corners[0], corners[1]);
        assertEquals(0, fragment.stickerView.getStickerCount());
    }

    @Test
    public void theScrapbookOpensTheStickerPanelOnThePickedPhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeautyActivity.class)
                .putExtra("beauty_direct_action", 16);
        BeautyActivity activity = Robolectric.buildActivity(BeautyActivity.class, intent).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(writePhoto(photo)));
        // Runs the posted work so the sticker panel is laid out before it is checked.
        ShadowLooper.idleMainLooper();

        View panel = activity.findViewById(R.id.sticker_view);
        assertTrue(panel.isShown());
        // The sticker layer is fitted to the photo's 4:3.
        assertEquals(panel.getWidth() * 3 / 4, panel.getHeight(), 1);
    }
}
