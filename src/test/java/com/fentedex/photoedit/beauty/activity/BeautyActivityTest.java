/*
 * Drives BeautyActivity under Robolectric with native graphics, on an 80x60 four-quadrant photo
 * that setUp writes out through writePhoto. Each test opens the editor in one of three ways: the
 * direct URI through openEditor, a share intent, or a picker result. It then taps views by id with
 * the DrawingTestSupport helpers and checks the shown background, imageView's bitmap and origin
 * URI, or the temp file a Done writes. Any change that should be saved goes through
 * clickDoneAndWait, because the saved file is read only after currentEditIndex drops to -1. Dialog
 * answers go through the newest dialog Robolectric recorded, right after the action that shows it.
 */
package com.fentedex.photoedit.beauty.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentedex.cfilter.core.filters.FilterFactory;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.activity.PhotoSelectActivity;
import com.fentedex.photoedit.main.activity.ResultShareActivity;
import com.fentedex.photoedit.widget.BubbleSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Random;
import java.util.concurrent.Callable;

import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.click;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.idleUntil;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.meanDiff;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.openEditor;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.readTempFile;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.reopenPanelAfterRotation;
import static com.fentedex.photoedit.common.views.edit.DrawingTestSupport.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's jobs, from the tool strip to the saved files, on a photo of four colours: red and
 * green on top, blue and yellow below.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyActivityTest {

    /**
     * Quadrant colours far enough apart that a single sampled pixel tells which quadrant it came
     * from, even after JPEG rounding.
     */
    private static final int RED = Color.rgb(200, 60, 60);
    private static final int GREEN = Color.rgb(60, 200, 60);
    private static final int BLUE = Color.rgb(60, 60, 200);
    private static final int YELLOW = Color.rgb(200, 200, 60);

    /**
     * The source image: setUp fills it, and the retouch test replaces it with noise before writing
     * it again.
     */
    private Bitmap photo;
    /**
     * Where writePhoto stored photo. Tests compare the editor's origin URI against this object by
     * identity with assertSame, so the editor must keep the URI it was given.
     */
    private Uri photoUri;
    /**
     * The editor under test. open() sets it, and so do tests that build it with their own intent;
     * the helpers below all read it.
     */
    private BeautyActivity activity;

    @Before
    public void setUp() throws Exception {
        // Width 80 and height 60 match the sizes that shown() draws and that meanDiff compares
        // over.
        photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 80; x++) {
                // The top half (y < 30) is split at x = 40 into red and green, and the bottom half
                // into blue and yellow. For example, (70, 50) is YELLOW and (5, 55) is BLUE.
                photo.setPixel(x, y, y < 30 ? (x < 40 ? RED : GREEN) : (x < 40 ? BLUE : YELLOW));
            }
        }
        // Written once per test. Every test that opens the editor reads from this URI unless it
        // rewrites photo first.
        photoUri = writePhoto(photo);
    }

    private void open() {
        // Tests that need a different intent (share, picker, collage) build the activity
        // themselves instead.
        activity = openEditor(photoUri);
    }

    /** Runs the main looper (animations, layout) for half a second. */
    private static void settle() {
        // The filter and crop tests call this before taking view holders from their lists.
        // findViewHolderForAdapterPosition only returns holders for rows that are laid out, and
        // returns null otherwise.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private void clickDoneAndWait() throws Exception {
        // Done alone does not end the edit for these tests. The temp file is read only after the
        // panel index has been reset.
        click(activity.findViewById(R.id.done_view));
        waitForPanelClosed();
    }

    private void waitForPanelClosed() throws Exception {
        // idleUntil keeps running the looper until this is true. -1 is the index the activity
        // holds with no panel open, which the back-out tests also assert.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.currentEditIndex == -1;
            }
        });
    }

    private static void assertColor(int expected, int actual) {
        // Each channel is compared separately with a tolerance of 6, and alpha is ignored. For
        // example, expected RED (200,60,60) passes for (195,64,58).
        assertEquals(Color.red(expected), Color.red(actual), 6);
        assertEquals(Color.green(expected), Color.green(actual), 6);
        assertEquals(Color.blue(expected), Color.blue(actual), 6);
    }

    /** What the editor's view shows, drawn at the photo's size. */
    private Bitmap shown() {
        // The surface shows the preview as its background drawable. Drawing that drawable into a
        // fresh bitmap gives a pixel image to compare against an 80x60 expectation.
        Drawable background = activity.findViewById(R.id.glsurfaceview_image).getBackground();
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        // A drawable paints into its bounds, which start empty, so without this call nothing would
        // be drawn.
        background.setBounds(0, 0, 80, 60);
        background.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The back key pressed and released, as the window hands it to the screen. */
    private boolean pressBack() {
        // Only the DOWN event's result is returned, which tells whether the activity consumed the
        // back key.
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Runs whatever the key posted, such as a dialog or finishing, before the caller checks
        // the result.
        ShadowLooper.idleMainLooper();
        return handled;
    }

    private static void pressDialogButton(int which) {
        // Takes the newest android.app.AlertDialog, so call it right after the action that shows
        // the dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void everyPanelSurvivesARotation() throws Exception {
        // One button per panel. The loop gives each button a fresh editor on a blank 80x60 photo.
        int[] buttons = {R.id.retouch_layout, R.id.sticker_layout, R.id.adjust_layout, R.id.filter_layout, R.id.crop_layout,
                R.id.mosaic_layout, R.id.text_layout, R.id.doodle_layout, R.id.flip_rotate_layout, R.id.ladder_change_layout};
        for (int button : buttons) {
            BeautyActivity activity = reopenPanelAfterRotation(writePhoto(Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)), button);
            // After reopenPanelAfterRotation, the current panel's view must be on screen.
            assertTrue(activity.editViews[activity.currentEditIndex].getView().isShown());
        }
    }

    @Test
    public void aPhotoUriOrASharedImageOpensThePhotoAndABadUriShowsTheError() {
        open();
        // sameAs demands an exact pixel match with the written photo. The next line checks that
        // the origin URI is the very object passed in.
        assertTrue(activity.imageView.getBitmap().sameAs(photo));
        assertSame(photoUri, activity.imageView.getmOriginBitmapUri());
        assertNotNull(activity.findViewById(R.id.glsurfaceview_image).getBackground());
        assertEquals(View.GONE, activity.findViewById(R.id.error_bad_uri).getVisibility());
        // The fullscreen and keyguard-dismiss window flags are both expected once the editor is
        // up.
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) != 0);

        // ACTION_SEND with the photo in EXTRA_STREAM must load the same bitmap as the direct URI.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, photoUri);
        BeautyActivity shared = Robolectric.buildActivity(BeautyActivity.class, send).setup().get();
        assertTrue(shared.imageView.getBitmap().sameAs(photo));

        // A file URI with nothing behind it leaves the editor open, with error_bad_uri visible.
        BeautyActivity bad = openEditor(Uri.fromFile(new File("/no/such/photo.jpg")));
        assertEquals(View.VISIBLE, bad.findViewById(R.id.error_bad_uri).getVisibility());
    }

    /** Answers with a name but no file path, or with no row for the path "/gone". */
    public static class NoPathProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The answer depends only on the path. "/gone" gets a cursor with a DATA column and
            // zero rows. Any other path gets one row holding only DISPLAY_NAME, so there is no
            // DATA column at all.
            if ("/gone".equals(uri.getPath())) {
                return new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"photo.png"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Matches the share intent's MIME type.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // None of the write calls are exercised, so each one returns a no-op value.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aSharedImageWithNoFilePathOpensThePicker() {
        // Registers the provider under the authority of the first two URIs. The third URI names an
        // authority with no provider.
        Robolectric.setupContentProvider(NoPathProvider.class, "com.fentedex.photoedit.test.shared");
        // The three cases are: a row without a path column, no row at all, and no provider at all.
        for (String shared : new String[]{"content://com.fentedex.photoedit.test.shared/photo",
                "content://com.fentedex.photoedit.test.shared/gone", "content://no.such.provider/photo"}) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.parse(shared));
            activity = Robolectric.buildActivity(BeautyActivity.class, send).setup().get();
            // In each case the editor starts PhotoSelectActivity for a result instead of loading
            // anything.
            ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(PhotoSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        }
    }

    @Test
    public void withoutAPhotoThePickerOpensAndItsPhotoIsLoaded() {
        // The intent carries neither a URI nor a stream extra.
        activity = Robolectric.buildActivity(BeautyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BeautyActivity.class)).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.requestCode);
        // A RESULT_OK with the photo URI as data must load the photo just as a direct open does,
        // with no error shown.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photoUri));
        assertTrue(activity.imageView.getBitmap().sameAs(photo));
        assertEquals(View.GONE, activity.findViewById(R.id.error_bad_uri).getVisibility());
    }

    @Test
    public void aPickedFilterShowsLiveAndDoneSavesTheFilteredPhoto() throws Exception {
        open();
        click(activity.findViewById(R.id.filter_layout));
        settle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.filter_listView);
        // Entry 3 is SUNSET: more red, less blue.
        click(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.filter_root));
        // The expected image is the same filter applied straight to the source photo. Before
        // compression, the preview must differ from it by less than 1 on average over the whole
        // 80x60 image.
        Bitmap expected = FilterFactory.createFilter(3).apply(photo);
        assertTrue(meanDiff(shown(), expected, 0, 0, 80, 60) < 1);
        // The filter shows only on the preview. The working bitmap and the origin URI stay
        // untouched until Done.
        assertTrue(activity.imageView.getBitmap().sameAs(photo));
        assertSame(photoUri, activity.imageView.getmOriginBitmapUri());
        clickDoneAndWait();

        // The filter's Done writes this name, and the crop test below reads the same file.
        Bitmap saved = readTempFile("text_edit_temp_file.jpeg");
        // JPEG loss is why the match allows a mean difference up to 3. A difference above 10 from
        // the original shows the filter really was applied.
        assertTrue(meanDiff(saved, expected, 0, 0, 80, 60) < 3);
        assertTrue(meanDiff(saved, photo, 0, 0, 80, 60) > 10);
        // After Done, the origin URI points at the temp file under filesDir/temp_edit_folder.
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "temp_edit_folder/text_edit_temp_file.jpeg").getPath(),
                activity.imageView.getmOriginBitmapUri().getPath());
    }

    @Test
    public void leavingTheFilterPanelAsksAndNoDropsTheFilterUntilTheNextChoice() throws Exception {
        open();
        click(activity.findViewById(R.id.filter_layout));
        settle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.filter_listView);
        click(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.filter_root));
        // Back with a filter chosen asks first. The positive button drops the filter, keeps the
        // origin URI and closes the panel.
        click(activity.findViewById(R.id.img_back));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertSame(photoUri, activity.imageView.getmOriginBitmapUri());
        assertEquals(-1, activity.currentEditIndex);

        // Shown again, the panel starts with no filter: leaving it asks nothing.
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        click(activity.findViewById(R.id.filter_layout));
        click(activity.findViewById(R.id.img_back));
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(-1, activity.currentEditIndex);
    }

    @Test
    public void theAdjustPanelTurnsTheSaturationDownAndDoneSavesAGreyPhoto() throws Exception {
        open();
        click(activity.findViewById(R.id.adjust_layout));
        click(activity.findViewById(R.id.adjust_saturation));
        ((SeekBar) activity.findViewById(R.id.adjust_seek_bar)).setProgress(0);
        // Like the filter, the adjustment does not touch the working bitmap before Done.
        assertTrue(activity.imageView.getBitmap().sameAs(photo));
        clickDoneAndWait();

        Bitmap saved = readTempFile("adjust_temp_file.jpeg");
        // One point per quadrant. At zero saturation the channels must lie within 4 of each other,
        // which means grey.
        for (int[] p : new int[][]{{10, 10}, {70, 10}, {10, 50}, {70, 50}}) {
            int pixel = saved.getPixel(p[0], p[1]);
            assertEquals(Color.red(pixel), Color.green(pixel), 4);
            assertEquals(Color.green(pixel), Color.blue(pixel), 4);
        }
    }

    @Test
    public void theRetouchPanelSmoothsThePhotoAtTheChosenLevel() throws Exception {
        // A fixed seed gives the same noise every run.
        Random random = new Random(1);
        photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 80; x++) {
                // nextInt(41) gives 0 to 40, so each grey lies between 108 and 148.
                int v = 128 + random.nextInt(41) - 20;
                photo.setPixel(x, y, Color.rgb(v, v, v));
            }
        }
        photoUri = writePhoto(photo);
        open();
        click(activity.findViewById(R.id.retouch_layout));
        ((SeekBar) activity.findViewById(R.id.retouch_seek_bar)).setProgress(5);
        // The level text next to the slider follows the progress.
        assertEquals("5", ((TextView) activity.findViewById(R.id.retouch_level_value)).getText().toString());
        clickDoneAndWait();

        Bitmap saved = readTempFile("retouch_temp_file.jpeg");
        // Smoothing must at least halve the average step between horizontal neighbours.
        assertTrue(roughness(saved) < roughness(photo) / 2);
    }

    /** Mean difference of the green values of horizontal neighbours. */
    private static double roughness(Bitmap bitmap) {
        long sum = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 1; x < bitmap.getWidth(); x++) {
                // The photo is grey, so the green channel alone measures each step.
                sum += Math.abs(Color.green(bitmap.getPixel(x, y)) - Color.green(bitmap.getPixel(x - 1, y)));
            }
        }
        // Divides by the number of neighbour pairs, height * (width - 1). For 80x60 that is 60 *
        // 79 = 4740.
        return sum / (double) (bitmap.getHeight() * (bitmap.getWidth() - 1));
    }

    @Test
    public void aCropRatioCropsThePhotoOnDoneAndASecondTapTurnsTheRatio() throws Exception {
        open();
        click(activity.findViewById(R.id.crop_layout));
        settle();
        View threeFour = activity.findViewById(R.id.rl_asp3);
        // The first tap picks this ratio, and a second tap on the same view turns it, so its label
        // reads 4:3.
        click(threeFour);
        settle();
        click(threeFour);
        settle();
        assertEquals("4:3", ((TextView) ((android.view.ViewGroup) threeFour).getChildAt(0)).getText().toString());
        // rl_asp2 is chosen last, and the square result below shows that its ratio is the one in
        // force at Done.
        click(activity.findViewById(R.id.rl_asp2));
        settle();
        // Kept to show that Done leaves a new object at this index.
        Object cropPanel = activity.editViews[4];
        clickDoneAndWait();

        // The 3:4 frame zoomed the photo in (a frame never zooms it out): the square is a little
        // less than the photo's height, around its centre.
        Bitmap saved = readTempFile("text_edit_temp_file.jpeg");
        // The side must be between 41 and 60. A red top-left and a yellow far corner show that the
        // square stays centred and keeps all four quadrants.
        int side = saved.getWidth();
        assertEquals(side, saved.getHeight());
        assertTrue(side > 40 && side <= 60);
        assertColor(RED, saved.getPixel(3, 3));
        assertColor(YELLOW, saved.getPixel(side - 4, side - 4));
        // The editor's recorded width follows the crop.
        assertEquals(side, activity.imageView.getmImageWidth());
        assertNotSame(cropPanel, activity.editViews[4]);
    }

    @Test
    public void aFlipShowsLiveAndIsSavedOnDoneWhileLeavingWithNoUndoesTheTurns() throws Exception {
        open();
        click(activity.findViewById(R.id.flip_rotate_layout));
        click(activity.findViewById(R.id.rl_horizontal_flip));
        // The mirror shows at once. Green at (0,0) is compared exactly because nothing has been
        // compressed yet.
        assertEquals(GREEN, activity.imageView.getBitmap().getPixel(0, 0));
        clickDoneAndWait();
        // Flip and rotate save to this name.
        Bitmap saved = readTempFile("sticker_temp_file.jpeg");
        // Green at top-left and blue at bottom-right confirm a left-right mirror.
        assertColor(GREEN, saved.getPixel(5, 5));
        assertColor(BLUE, saved.getPixel(75, 55));

        Bitmap before = activity.imageView.getBitmap();
        click(activity.findViewById(R.id.flip_rotate_layout));
        // The five steps net to one clockwise turn: the two flips make 180 degrees and the two
        // anticlockwise turns take it back. So sameAs(before) can pass only if leaving undid every
        // step.
        click(activity.findViewById(R.id.rl_cw_rotate));
        click(activity.findViewById(R.id.rl_horizontal_flip));
        click(activity.findViewById(R.id.rl_vertical_flip));
        click(activity.findViewById(R.id.rl_anti_rotate));
        click(activity.findViewById(R.id.rl_anti_rotate));
        click(activity.findViewById(R.id.img_back));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.imageView.getBitmap().sameAs(before));
        assertEquals(-1, activity.currentEditIndex);
    }

    @Test
    public void thePerspectiveSliderPreviewsAndDoneAppliesTheCorrection() throws Exception {
        open();
        click(activity.findViewById(R.id.ladder_change_layout));
        // Progress 50 stands for an offset of 0, as the label check below shows.
        BubbleSeekBar horizontal = (BubbleSeekBar) activity.findViewById(R.id.ladder_horizontal_seek);
        // Leaving with "no" (the dialog's positive button) puts the bars back with the offsets.
        horizontal.setProgress(70);
        click(activity.findViewById(R.id.img_back));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        click(activity.findViewById(R.id.ladder_change_layout));
        assertEquals(50, horizontal.getProgress());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_ladder_horizontal)).getText().toString());

        // At full progress the preview keeps the width of 80 but is 42 high instead of 60.
        horizontal.setProgress(100);
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.gov_ladder)).getDrawable()).getBitmap();
        assertEquals(80, preview.getWidth());
        assertEquals(42, preview.getHeight());
        // The preview does not touch the origin URI before Done.
        assertSame(photoUri, activity.imageView.getmOriginBitmapUri());
        clickDoneAndWait();

        // Done saves a PNG with the same size as the preview, and puts the bar back in the middle.
        Bitmap saved = readTempFile("ladder_change_temp_file.png");
        assertEquals(80, saved.getWidth());
        assertEquals(42, saved.getHeight());
        assertEquals(50, horizontal.getProgress());
    }

    @Test
    public void resetGoesBackToTheOpenedPhotoAndTheExitDialogsNoStays() throws Exception {
        open();
        click(activity.findViewById(R.id.flip_rotate_layout));
        click(activity.findViewById(R.id.rl_cw_rotate));
        clickDoneAndWait();
        // A clockwise turn swaps the sides, so the width becomes the old height of 60.
        assertEquals(60, activity.imageView.getmImageWidth());

        // With the photo changed, both the back button and the back key ask first, and the
        // positive button keeps the editor open.
        click(activity.findViewById(R.id.img_back));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(activity.isFinishing());
        assertTrue(pressBack());
        assertFalse(activity.isFinishing());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        // Reset restores the bitmap that was first loaded and the URI that opened it.
        click(activity.findViewById(R.id.reset_view));
        assertTrue(activity.imageView.getBitmap().sameAs(photo));
        assertSame(photoUri, activity.imageView.getmOriginBitmapUri());
        // Unchanged, the back key leaves at once, once.
        assertTrue(pressBack());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWritesTheEditedPhotoAndOpensTheShareScreenOrHandsItBackToTheCollage() throws Exception {
        open();
        click(activity.findViewById(R.id.flip_rotate_layout));
        // A vertical flip moves blue to the top-left and red to the bottom-left, which the saved
        // file is checked for.
        click(activity.findViewById(R.id.rl_vertical_flip));
        clickDoneAndWait();
        click(activity.findViewById(R.id.save_share_button));
        // Save starts ResultShareActivity and passes the saved file in the image_uri extra.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultShareActivity.class.getName(), share.getComponent().getClassName());
        Uri saved = share.getParcelableExtra("image_uri");
        Bitmap savedPhoto = BitmapFactory.decodeFile(saved.getPath());
        assertColor(BLUE, savedPhoto.getPixel(5, 5));
        assertColor(RED, savedPhoto.getPixel(5, 55));

        // The collage path: the photo arrives in beauty_input_uri, with from set to from_grid.
        Intent fromGrid = new Intent(RuntimeEnvironment.getApplication(), BeautyActivity.class)
                .putExtra("beauty_input_uri", photoUri).putExtra("from", "from_grid");
        activity = Robolectric.buildActivity(BeautyActivity.class, fromGrid).setup().get();
        click(activity.findViewById(R.id.flip_rotate_layout));
        click(activity.findViewById(R.id.rl_horizontal_flip));
        clickDoneAndWait();
        click(activity.findViewById(R.id.save_share_button));
        // Here Save returns RESULT_OK with the file in grid_uri and finishes, instead of opening
        // the share screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri gridUri = shadowOf(activity).getResultIntent().getParcelableExtra("grid_uri");
        assertColor(GREEN, BitmapFactory.decodeFile(gridUri.getPath()).getPixel(5, 5));
        assertTrue(activity.isFinishing());
    }
}
