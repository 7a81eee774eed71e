/*
 * Drives GridActivity end to end. setUp writes four single-colour JPEGs, points the stub
 * MediaStore provider at their folder and grants storage permissions. open starts the collage,
 * answers its first picker request through a real GridPhotoSelectActivity and waits until the
 * collage has one cell per photo. Tests then click views by id, dispatch hand-built touch events
 * to the collage and render it with createViewBitmap. assertCells reads each cell's colour at its
 * shape's centre. idle advances the main looper's clock, and waitFor also sleeps so worker threads
 * can finish.
 */
package com.fentedex.photoedit.grid.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.fentedex.liongrids.shape.ShapeInfo;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.activity.PhotoSelectActivity;
import com.fentedex.photoedit.common.views.edit.doodle.ColorPickerView;
import com.fentedex.photoedit.grid.fragment.StencilFragment;
import com.fentedex.photoedit.grid.views.PinchImageView;
import com.fentedex.stubs.MediaStoreProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The collage as the user drives it: the real picker answers GridActivity's request, the stencils
 * come from the shipped assets, and the cells are checked by the colour of the photo they show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Photo i is filled with COLORS[i], so a cell's colour tells which photo it shows.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    private final File[] photos = new File[COLORS.length];
    private GridActivity grid;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = tmp.newFolder("photos");
        for (int i = 0; i < COLORS.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            photos[i] = new File(folder, "photo" + i + ".jpg");
            // Saved as JPEG at quality 90, so colours come back only approximately, which
            // assertColor allows for.
            try (FileOutputStream out = new FileOutputStream(photos[i])) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Photo i is i minutes older than photo 0, giving the four a distinct order by date.
            // The tests' picker positions rely on photo i sitting at position i.
            photos[i].setLastModified(System.currentTimeMillis() - i * 60000L);
        }
        MediaStoreProvider.setFolder(folder);
        // Registers the stub under MediaStore's authority so the pickers' queries reach the photos
        // folder.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void picksPhotosLoadsTheirStencilsAndSavesTheCollage() throws Exception {
        open(0, 1);
        // Two photos give two bitmaps, two 1:1 stencils and two items on the stencil page at index
        // 2. The first 1:1 stencil is the one applied.
        assertEquals(2, grid.bitmaps.size());
        assertEquals(2, grid.gridPaths1_1.size());
        assertEquals(2, ((StencilFragment) grid.fragments.get(2)).rv.getAdapter().getItemCount());
        assertSame(grid.gridPaths1_1.get(0), grid.jigsawView.getPathInfo());
        assertCells(Color.RED, Color.GREEN);

        // Three photos: a stencil of the 16:9 page, then save.
        open(0, 1, 2);
        click(R.id.tv_16_9);
        assertEquals(2, grid.vp.getCurrentItem());
        RecyclerView page = ((StencilFragment) grid.fragments.get(2)).rv;
        // Picks position 1 on the 16:9 page; it counts as applied once the collage holds
        // gridPaths16_9.get(1).
        page.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> grid.jigsawView.getPathInfo() == grid.gridPaths16_9.get(1));
        // Width over height must be within 0.02 of 16/9, about 1.78.
        assertEquals(16f / 9f, grid.jigsawView.getWidth() / (float) grid.jigsawView.getHeight(), 0.02f);
        assertCells(Color.RED, Color.GREEN, Color.BLUE);
        // A cell selected, then the drawer closed: its frame stays on screen, not in the file.
        View cell = grid.jigsawView.getChildAt(0);
        cell.performClick();
        idle(500);
        // The drawer closes with a cell still selected; the save below must not contain that
        // selection's frame.
        click(R.id.ll_complete_edit);
        idle(500);

        // Cleared so the next started activity read is the share screen.
        shadowOf(grid).clearNextStartedActivities();
        click(R.id.tv_save);
        waitFor(() -> grid.isFinishing());
        Intent share = shadowOf(grid).getNextStartedActivity();
        assertEquals("com.fentedex.photoedit.main.activity.ResultShareActivity", share.getComponent().getClassName());
        assertEquals("grid", share.getStringExtra("from"));
        Bitmap saved = BitmapFactory.decodeFile(((Uri) share.getParcelableExtra("image_uri")).getPath());
        // The file is the collage at view size, so shape centres in view coordinates index its
        // pixels directly.
        assertEquals(grid.jigsawView.getWidth(), saved.getWidth());
        for (int i = 0; i < 3; i++) {
            ShapeInfo shape = grid.jigsawView.getPathInfo().getShapes().get(i);
            assertColor(COLORS[i], saved.getPixel((int) shape.center.x, (int) shape.center.y));
        }
        // Three pixels inside the selected cell's left edge, where the frame shows on screen, the
        // file must have the red photo.
        assertColor(Color.RED, saved.getPixel(cell.getLeft() + 3, cell.getTop() + cell.getHeight() / 2));
    }

    @Test
    public void tapSelectsACellAndFingersMoveItsPhoto() throws Exception {
        open(0, 1);
        View cell = grid.jigsawView.getChildAt(0);
        cell.performClick();
        idle(500);
        assertTrue(grid.isDrawerUp);
        assertEquals(0, grid.jigsawView.getCurrentShape());
        // The first selection is highlighted too: the violet frame along the cell's edge.
        assertColor(0xFF8E24AA, grid.createViewBitmap(grid.jigsawView).getPixel(cell.getLeft() + 3, cell.getHeight() / 2));

        ShapeInfo shape = grid.jigsawView.getPathInfo().getShapes().get(0);
        float x = shape.center.x;
        float y = shape.center.y;
        float[] before = values((PinchImageView) cell);
        // Every event of one gesture shares this down time.
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        touch(down, MotionEvent.ACTION_MOVE, x - 15, y);
        touch(down, MotionEvent.ACTION_MOVE, x - 30, y);
        touch(down, MotionEvent.ACTION_UP, x - 30, y);
        // A one-finger drag of 30 px to the left must shift the photo's x translation by −30,
        // within half a pixel.
        assertEquals(before[Matrix.MTRANS_X] - 30, values((PinchImageView) cell)[Matrix.MTRANS_X], 0.5f);

        down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y - 20);
        // A second finger at pointer index 1 goes down; the index is packed into the action above
        // ACTION_POINTER_INDEX_SHIFT.
        touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - 20, x, y + 20);
        // The fingers move from 40 px apart to 60 px apart about the same centre, so the scale
        // must grow by 60 / 40 = 1.5.
        touch(down, MotionEvent.ACTION_MOVE, x, y - 30, x, y + 30);
        touch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - 30, x, y + 30);
        touch(down, MotionEvent.ACTION_UP, x, y - 30);
        // Lets posted work settle before the matrix is read.
        idle(500);
        assertEquals(1.5f * before[Matrix.MSCALE_X], values((PinchImageView) cell)[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void longPressAndDragSwapsTwoPhotos() throws Exception {
        open(0, 1);
        ShapeInfo from = grid.jigsawView.getPathInfo().getShapes().get(0);
        ShapeInfo to = grid.jigsawView.getPathInfo().getShapes().get(1);
        // A cancelled drag ends the long press and swaps nothing.
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, from.center.x, from.center.y);
        // Idling 700 ms lets the long-press timer fire before the finger moves.
        idle(700);
        touch(down, MotionEvent.ACTION_MOVE, to.center.x, to.center.y);
        // ACTION_CANCEL in place of ACTION_UP ends the long-press state and leaves both cells as
        // they were.
        touch(down, MotionEvent.ACTION_CANCEL, to.center.x, to.center.y);
        assertFalse(grid.jigsawView.isLongClickStatus());
        assertCells(Color.RED, Color.GREEN);

        down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, from.center.x, from.center.y);
        idle(700);
        assertTrue(grid.jigsawView.isLongClickStatus());
        touch(down, MotionEvent.ACTION_MOVE, to.center.x, to.center.y);
        touch(down, MotionEvent.ACTION_UP, to.center.x, to.center.y);
        // Dropping on the second cell swaps the photos: the first entry now holds photo 1's path,
        // and the cells show green then red.
        assertEquals(photos[1].getPath(), grid.selectedPhotos.get(0).photoPath);
        assertCells(Color.GREEN, Color.RED);
    }

    @Test
    public void addReplaceEditAndDeleteChangeThePhotos() throws Exception {
        open(0, 1);
        click(R.id.tv_add);
        ShadowActivity.IntentForResult add = shadowOf(grid).getNextStartedActivityForResult();
        // Adding uses request code 2 and passes the current photo count of 2 to the picker.
        assertEquals(2, add.requestCode);
        assertEquals(2, add.intent.getIntExtra("currentPicCount", -1));
        answerPicker(add, 2);
        waitFor(() -> grid.jigsawView.getChildCount() == 3);
        assertCells(Color.RED, Color.GREEN, Color.BLUE);

        grid.jigsawView.getChildAt(1).performClick();
        idle(500);
        click(R.id.tv_change);
        ShadowActivity.IntentForResult change = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(4, change.requestCode);
        // Replacing goes through PhotoSelectActivity with request code 4; its result is forwarded
        // to the collage by hand.
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, change.intent).setup().get();
        idle(100);
        ((RecyclerView) picker.findViewById(R.id.photo_select_grid)).findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(grid).receiveResult(change.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Photo 3, yellow, replaces the second cell's photo.
        waitFor(() -> photos[3].getPath().equals(grid.selectedPhotos.get(1).photoPath));
        // The new photo shows once its bitmap is decoded and the loading dialog goes.
        waitFor(() -> !grid.loadingDialog.isShowing());
        assertCells(Color.RED, Color.YELLOW, Color.BLUE);

        click(R.id.tv_beauty);
        ShadowActivity.IntentForResult edit = shadowOf(grid).getNextStartedActivityForResult();
        // Editing starts the beauty editor with request code 3 on the selected cell's photo, which
        // is now photo 3.
        assertEquals(3, edit.requestCode);
        assertEquals("from_grid", edit.intent.getStringExtra("from"));
        assertEquals(photos[3].getPath(), ((Uri) edit.intent.getParcelableExtra("beauty_input_uri")).getPath());
        // The editor's answer is faked with photo 0's uri under grid_uri, which turns the second
        // cell red.
        shadowOf(grid).receiveResult(edit.intent, GridActivity.RESULT_OK,
                new Intent().putExtra("grid_uri", Uri.fromFile(photos[0])));
        idle(100);
        assertCells(Color.RED, Color.RED, Color.BLUE);

        // Delete removes the selected second cell, leaving red and blue.
        click(R.id.tv_delete);
        waitFor(() -> grid.jigsawView.getChildCount() == 2);
        assertEquals(2, grid.selectedPhotos.size());
        assertCells(Color.RED, Color.BLUE);
    }

    @Test
    public void slidersAndBorderColourRestyleAtOnce() throws Exception {
        open(0, 1);
        View cell = grid.jigsawView.getChildAt(0);
        int width = cell.getWidth();
        slide(R.id.sb_padding, 0.2f);
        // Sliding to 0.2 of the track sets padding 20, and 0.1 sets border width 10. The cell's
        // left edge sits at padding plus border width, within 1.
        assertEquals(20, grid.padding);
        assertEquals(grid.padding + grid.borderWidth, cell.getLeft(), 1);
        slide(R.id.sb_borderWidth, 0.1f);
        assertEquals(10, grid.borderWidth);
        assertEquals(grid.padding + grid.borderWidth, cell.getLeft(), 1);
        // A wider border leaves the cell narrower than it was.
        assertTrue(cell.getWidth() < width);
        slide(R.id.sb_cornerRadius, 0.5f);
        assertTrue(grid.cornerRadius > 0);
        // With rounded corners, the pixel one in from the cell's top-left corner falls outside the
        // photo's shape and shows white.
        assertColor(Color.WHITE, grid.createViewBitmap(grid.jigsawView).getPixel(cell.getLeft() + 1, cell.getTop() + 1));

        click(R.id.v_border_bg);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ColorPickerView) dialog.findViewById(R.id.color_picker_view)).setColor(Color.BLACK, true);
        dialog.findViewById(R.id.relat_ok).performClick();
        idle(100);
        assertColor(Color.BLACK, grid.createViewBitmap(grid.jigsawView).getPixel(1, 1));
    }

    @Test
    public void gridSetShowsThePhotosAndBackAsksBeforeLeaving() throws Exception {
        open(0, 1);
        shadowOf(grid).clearNextStartedActivities();
        click(R.id.ll_grid);
        idle(500);
        Intent set = shadowOf(grid).getNextStartedActivity();
        // ll_grid starts GridSetActivity, which is built from that intent to check that it lists
        // both photos.
        GridSetActivity setActivity = Robolectric.buildActivity(GridSetActivity.class, set).setup().get();
        idle(100);
        assertEquals(2, ((RecyclerView) setActivity.findViewById(R.id.grid_set_photos)).getAdapter().getItemCount());

        // After two back presses the latest dialog is an AlertDialog, and its negative button
        // finishes the collage.
        grid.onBackPressed();
        idle(500);
        grid.onBackPressed();
        idle(100);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(grid.isFinishing());
    }

    /**
     * Starts the collage and answers its picker with the photos at these positions.
     */
    private void open(int... positions) throws Exception {
        // Builds the activity through its full start-up; on start it asks for photos with request
        // code 1.
        grid = Robolectric.buildActivity(GridActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertEquals(GridPhotoSelectActivity.class.getName(), request.intent.getComponent().getClassName());
        answerPicker(request, positions);
        // Waits until the collage view exists and has one child per picked photo.
        waitFor(() -> grid.jigsawView != null && grid.jigsawView.getChildCount() == positions.length);
    }

    private void answerPicker(ShadowActivity.IntentForResult request, int... positions) {
        // The real picker is started with the collage's own request intent and given 100 ms to
        // fill its list before rows are clicked.
        GridPhotoSelectActivity picker = Robolectric.buildActivity(GridPhotoSelectActivity.class, request.intent).setup().get();
        idle(100);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.grid_select_photos);
        for (int position : positions) {
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        picker.findViewById(R.id.grid_select_done).performClick();
        // The picker's result code and intent are handed back to the collage as the answer to
        // request.
        shadowOf(grid).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private void click(int id) {
        // Each click is followed by 100 ms of main-looper time.
        grid.findViewById(id).performClick();
        idle(100);
    }

    /**
     * Drags the slider from its left end to fraction of its width.
     */
    private void slide(int id, float fraction) {
        View bar = grid.findViewById(id);
        long down = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // x is that fraction of the track between the paddings. With 16 px padding on both sides
        // of a 532 px bar, 0.2 lands at 16 + 0.2 × 500 = 116.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        // Goes down at x 0, the bar's left end, then a move and an up at x, 10 ms apart.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /**
     * One event on the collage; xy holds each finger's x and y in the collage's coordinates.
     */
    private void touch(long downTime, int action, float... xy) {
        // Pointer i takes id i and its coordinates from xy[2i] and xy[2i + 1]; an odd trailing
        // value is dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The remaining obtain arguments set meta and button state 0, precision 1 on both axes,
        // and device, edge flags, source and flags 0.
        grid.jigsawView.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static float[] values(PinchImageView view) {
        float[] values = new float[9];
        // Reads the nine values of the cell's current matrix.
        view.getCurrentMatrix(new Matrix()).getValues(values);
        return values;
    }

    private void assertCells(int... colors) {
        Bitmap shot = grid.createViewBitmap(grid.jigsawView);
        for (int i = 0; i < colors.length; i++) {
            ShapeInfo shape = grid.jigsawView.getPathInfo().getShapes().get(i);
            assertColor(colors[i], shot.getPixel((int) shape.center.x, (int) shape.center.y));
        }
    }

    private static void assertColor(int expected, int actual) {
        // Passes when red, green and blue each differ by under 40, loose enough for JPEG colours;
        // the failure message shows both colours in hex.
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
                Math.abs(Color.red(expected) - Color.red(actual)) < 40
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs everything that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets the worker threads and the main looper run until done holds (at most 5 s).
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 250 rounds of a 20 ms sleep plus 20 ms of looper time, about 5 s. A further
        // 500 ms then lets follow-up work land before the final check.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        idle(500);
        assertTrue(done.getAsBoolean());
    }
}
