/*
 * Drives the editor's text panel on a white 160 by 240 photo. The first test types text, sets a
 * font, a shadow and a red texture, and drags the text over a photo point. It then checks that the
 * temp file equals the editor's bitmap, with the red text at that point. The other two tests check
 * when the font list opens, and how a shadow picked with no text selected reaches a text only once
 * it is picked again with that text selected.
 */
package com.fentedex.photoedit.common.views.edit.text;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fentedex.cfilter.utils.DeviceUtils;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;
import com.fentedex.photoedit.sticker.Sticker;
import com.fentedex.photoedit.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextEditFragmentTest {

    private Bitmap photo;
    private BeautyActivity activity;
    private TextEditFragment fragment;

    private void openTextPanel() throws Exception {
        photo = Bitmap.createBitmap(160, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        activity = openEditor(writePhoto(photo));
        click(activity.findViewById(R.id.text_layout));
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof TextEditFragment) {
                // Keeps the last TextEditFragment the manager lists.
                fragment = (TextEditFragment) f;
            }
        }
    }

    @Test
    public void styledTextIsMergedOntoThePhotoTheEditorShowsWhereItWasSeen() throws Exception {
        openTextPanel();
        click(activity.findViewById(R.id.ll_change_text));
        // The text goes straight into the dialog's field; the OK button then commits it to the
        // selected sticker.
        fragment.textInputDialog.inputField.setText("HHHH");
        click(fragment.textInputDialog.getView().findViewById(R.id.input_ok_btn));
        assertEquals("HHHH", ((TextSticker) fragment.stickerView.getCurrentSticker()).getText());

        // Bold, the second font of the list.
        click(activity.findViewById(R.id.ll_textstyle_text));
        ListView fonts = (ListView) activity.findViewById(R.id.list_style_text);
        // performItemClick with the row view, position 1 and id 1 picks the second font as a tap
        // on that row would.
        fonts.performItemClick(fonts.getChildAt(1), 1, 1);
        // Shadow on, the first choice.
        click(activity.findViewById(R.id.ll_textshaper_text));
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        // Runs what the choice posted before isshaper is read.
        ShadowLooper.idleMainLooper();
        assertTrue(fragment.stickerView.isshaper());
        // The first texture, plain red.
        click(activity.findViewById(R.id.ll_texteffect_text));
        View texture = fragment.textEffectPanel.findViewById(R.id.tf_item_iv);
        click(texture);
        // The layer is the photo as drawn, less the status bar that the code leaves out and the
        // host's window lacks.
        ImageView photoView = (ImageView) activity.findViewById(R.id.pv_photo);
        RectF drawn = new RectF(0, 0, 160, 240);
        // Mapping the photo's own rectangle through the image matrix gives its size as drawn. For
        // example, if it is drawn 1080 tall and the status bar is 63 px, the layer must be 1017
        // tall, give or take 1.
        photoView.getImageMatrix().mapRect(drawn);
        int statusBar = DeviceUtils.getStatusBarHeight(activity.getResources());
        assertEquals(drawn.height() - statusBar, fragment.stickerView.getHeight(), 1);
        // Dragged over the photo's point (60, 80) as the screen shows it.
        PointF from = fragment.stickerView.getCurrentSticker().getMappedCenterPoint();
        PointF to = onLayer(photoView, fragment.stickerView, 60, 80);
        // Moving the text's centre onto onLayer's point for photo (60, 80) places it where that
        // point shows on screen.
        drag(fragment.stickerView, from.x, from.y, to.x, to.y);

        click(activity.findViewById(R.id.done_view));
        idleUntil(() -> fragment.isHidden());

        Bitmap saved = readTempFile("sticker_temp_file.jpeg");
        Bitmap shown = fragment.imageEditor.getBitmap();
        // The saved file must match the bitmap the editor now shows, to within 3 on average.
        assertEquals(0, meanDiff(saved, shown, 0, 0, 160, 240), 3);
        // Red text there, the white photo above and below it.
        assertEquals(60, redCentre(shown).x, 4);
        assertEquals(80, redCentre(shown).y, 4);
        // Rows 0–40 and 140–240 stay the plain white photo, so the text lies in the band around
        // row 80.
        assertEquals(0, meanDiff(shown, photo, 0, 0, 160, 40), 3);
        assertEquals(0, meanDiff(shown, photo, 0, 140, 160, 240), 3);
    }

    @Test
    public void theFontListOpensOnTheFirstTapOnceATextIsPicked() throws Exception {
        openTextPanel();
        View fonts = activity.findViewById(R.id.fram_style_text);
        // Dropping focus leaves no text selected. The style tap then has nothing to style and the
        // list stays hidden.
        fragment.stickerView.cancelHandlingStickerFocus();
        click(activity.findViewById(R.id.ll_textstyle_text));
        assertEquals(View.GONE, fonts.getVisibility());

        // Adding a text selects it, so one tap on the style button shows the list.
        click(activity.findViewById(R.id.ll_add_text));
        click(activity.findViewById(R.id.ll_textstyle_text));
        assertEquals(View.VISIBLE, fonts.getVisibility());
    }

    /**
     * Opens the shadow dialog and taps row choice, passing it as both position and id, then runs
     * the posted work.
     */
    private void pickShadow(int choice) {
        click(activity.findViewById(R.id.ll_textshaper_text));
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        choices.performItemClick(choices.getChildAt(choice), choice, choice);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aShadowPickedForATextWithoutOneIsAppliedWhenItIsAlreadyTheDefault() throws Exception {
        openTextPanel();
        // The text the panel starts with, kept so it can be compared after reselecting.
        Sticker text = fragment.stickerView.getCurrentSticker();
        fragment.stickerView.cancelHandlingStickerFocus();
        // Shadow on with no text picked: the default for new texts.
        pickShadow(0);
        PointF centre = text.getMappedCenterPoint();
        // Tapping the text's centre selects the same text again. It shows no shadow even though
        // the default for new texts is now on.
        tap(fragment.stickerView, centre.x, centre.y);
        assertSame(text, fragment.stickerView.getCurrentSticker());
        assertFalse(fragment.stickerView.isshaper());

        // Picking the same choice with the text selected turns its shadow on.
        pickShadow(0);
        assertTrue(fragment.stickerView.isshaper());
    }
}
