/*
 * Drives MagicActivity from photo pick to save under native graphics. Each test writes a
 * flat-coloured JPEG and waits until the stat preferences hold the style list. It then opens the
 * screen, answers its photo request, taps styles and checks the bitmaps, cache files, toasts and
 * the share intent. Expected colours come from StandInMagic.transform applied to the decoded
 * original pixel, and near() absorbs JPEG error. Timing alternates real sleeps, which give the
 * background upload time, with idling or advancing the main looper, which runs posted and delayed
 * callbacks.
 */
package com.fentedex.photoedit.magic.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.activity.PhotoSelectActivity;
import com.fentedex.photoedit.common.utils.SharedPrefsProvider;
import com.fentedex.photoedit.common.utils.http.ApiResult;
import com.fentedex.photoedit.magic.image.MagicImageUtils;
import com.fentedex.photoedit.main.activity.ResultShareActivity;
import com.fentedex.stubs.StandInMagic;
import com.fentedex.stubs.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The magic screen against the local stand-in style server (started before the app, which fetches
 * the style list at launch): a picked photo is styled by the server and saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagicActivityTest {
    /**
     * The photo's fill colour; decoded pixels are compared with it through near() because JPEG
     * compression shifts the channels slightly.
     */
    private static final int PHOTO_COLOR = Color.rgb(200, 100, 50);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File photo;
    private SharedPreferences stat;

    /**
     * Runs once per class; the network-failure test calls start() again in a finally block after
     * changing magicfilter.example.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO_COLOR);
        photo = tmp.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        stat = SharedPrefsProvider.getLocalStatShared(RuntimeEnvironment.getApplication());
        // Holds each test until the style list has been written to the stat preferences, so every
        // test starts with the styles known.
        waitFor(() -> !stat.getString("lion_magic_styles", "").isEmpty());
    }

    /**
     * Polls up to 1000 times at 20 ms each, about 20 s in all, idling the main looper on each
     * round so that callbacks posted by background threads run. The final assert fails the test if
     * the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the screen and answers its photo picker request with the photo. */
    private MagicActivity open(File picked) {
        MagicActivity magic = Robolectric.buildActivity(MagicActivity.class, new Intent()).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(magic).getNextStartedActivityForResult();
        // Pins the target class and request code 1 that the answered result must match.
        assertEquals(PhotoSelectActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1, request.requestCode);
        shadowOf(magic).receiveResult(request.intent, MagicActivity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Runs what the result handling posted to the main thread before the caller inspects the
        // activity.
        ShadowLooper.idleMainLooper();
        return magic;
    }

    private static void tapStyle(MagicActivity magic, int position) {
        // Relies on setup having laid out the list; otherwise findViewHolderForAdapterPosition
        // returns null.
        magic.stylesView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps a style, lets the 1.5 s wait pass, waits for the reply and the dialog's 6 s. */
    private static void style(MagicActivity magic, int position) throws InterruptedException {
        tapStyle(magic, position);
        // A style with no cached result shows the loading dialog at once.
        assertTrue(magic.loadingDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The reply arrives on a real thread, so this polls processing with real sleeps rather
        // than only advancing the clock.
        waitFor(() -> !magic.processing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(magic.loadingDialog.isShowing());
    }

    /**
     * Allows a difference of under 8 on each of red, green and blue, and ignores alpha; for
     * example, 200 against 206 passes but 200 against 208 does not.
     */
    static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 8 && Math.abs(Color.green(a) - Color.green(b)) < 8
                && Math.abs(Color.blue(a) - Color.blue(b)) < 8;
    }

    /**
     * Renders the view into a bitmap of its own size and samples the middle pixel, so a cover is
     * checked as drawn on screen.
     */
    private static int centre(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void pickedPhotoShowsAndPickerCancelCloses() {
        MagicActivity magic = open(photo);
        assertNotNull(magic.originalBitmap);
        // (80, 60) is the centre of the 160×120 photo.
        assertTrue(near(PHOTO_COLOR, magic.originalBitmap.getPixel(80, 60)));
        assertFalse(magic.isFinishing());

        // A second screen, whose picker request is answered with RESULT_CANCELED and no data, must
        // finish itself.
        MagicActivity cancelled = Robolectric.buildActivity(MagicActivity.class, new Intent()).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(cancelled).getNextStartedActivityForResult();
        shadowOf(cancelled).receiveResult(request.intent, MagicActivity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void stylesAreListedWithTheirCovers() throws Exception {
        // The list fetched at launch holds four names under the key sytles_name; the adapter shows
        // one item per name.
        assertEquals("{\"sytles_name\":[\"Negative\",\"Gray\",\"Sepia\",\"Cool\"]}", stat.getString("lion_magic_styles", ""));
        MagicActivity magic = open(photo);
        assertEquals(4, magic.stylesView.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            View cover = magic.stylesView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.style_img);
            // Full alpha is added to the expected colour. waitFor covers covers that are still
            // being drawn when the list first appears.
            int expected = 0xff000000 | StandInMagic.transform(StandInMagic.STYLES.get(i), 0xC8783C);
            waitFor(() -> near(centre(cover), expected));
        }
    }

    @Test
    public void styleIsFetchedShownCachedAndReused() throws Exception {
        MagicActivity magic = open(photo);
        style(magic, 0);
        assertTrue(magic.resultShown);
        // Masks off alpha to get the RGB value that transform is given.
        int original = magic.originalBitmap.getPixel(80, 60) & 0xffffff;
        assertTrue(near(0xff000000 | StandInMagic.transform("Negative", original), magic.resultBitmap.getPixel(80, 60)));
        // The cache file name joins the style name with the photo's MD5, so each result is kept
        // per style and per photo content.
        File cached = new File(magic.getFilesDir(), "magic_temp_folder/Negative_" + magic.photoMd5 + ".jpg");
        assertTrue(cached.exists());

        // Cancel restores the original; the same style again comes from the cache, without dialog.
        magic.cancelbtn.performClick();
        // Cancel puts the very same original bitmap object back on the image view.
        assertSame(magic.originalBitmap, ((android.graphics.drawable.BitmapDrawable) magic.magicPhoto.getDrawable()).getBitmap());
        assertFalse(magic.resultShown);
        tapStyle(magic, 0);
        // A cached result shows no dialog, and one idle of the main looper is enough to display
        // it, with no network wait.
        assertFalse(magic.loadingDialog.isShowing());
        ShadowLooper.idleMainLooper();
        assertTrue(magic.resultShown);
        assertTrue(near(0xff000000 | StandInMagic.transform("Negative", original), magic.resultBitmap.getPixel(80, 60)));
    }

    @Test
    public void photosOfTheSameNameInTwoFoldersAreEachStyled() throws Exception {
        MagicActivity magic = open(photo);
        style(magic, 0);
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 160, 220));
        // Same file name, different folder and colour. The second screen must style its own pixels
        // rather than reuse the first photo's result.
        File same = new File(tmp.newFolder("other"), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(same)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MagicActivity other = open(same);
        style(other, 0);
        int original = other.originalBitmap.getPixel(80, 60) & 0xffffff;
        assertTrue(near(0xff000000 | StandInMagic.transform("Negative", original), other.resultBitmap.getPixel(80, 60)));
    }

    @Test
    public void cancelInTheDialogStopsTheQueuedUpload() throws Exception {
        MagicActivity magic = open(photo);
        tapStyle(magic, 1);
        // Cancels from the dialog straight after the tap, before the 1.5 s delay has passed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        assertFalse(magic.loadingDialog.isShowing());
        // Advances past both the delay and the dialog time, then gives background threads real
        // time. A queued upload that was not stopped would by now have shown a result or written
        // the cache file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertFalse(magic.resultShown);
        assertFalse(new File(magic.getFilesDir(), "magic_temp_folder/Gray_" + magic.photoMd5 + ".jpg").exists());
    }

    @Test
    public void serverCodesAndNetworkFailureShowTheirMessages() throws Exception {
        // A style the server doesn't know: code 10.
        stat.edit().putString("lion_magic_styles", "{\"sytles_name\":[\"Mosaic\",\"Gray\"]}").commit();
        // The edited list replaces the fetched one before the screen opens, so position 0 names a
        // style the server rejects.
        MagicActivity magic = open(photo);
        style(magic, 0);
        assertEquals(magic.getString(R.string.error_message_server_error), ShadowToast.getTextOfLatestToast());
        assertFalse(magic.resultShown);

        // No server at the address: network error.
        System.setProperty("magicfilter.example", "http://127.0.0.1:1");
        // Starts the server again even if style() throws, so later tests reach it once more.
        try {
            style(magic, 1);
        } finally {
            StandInServer.start();
        }
        assertEquals(magic.getString(R.string.error_message_netork_error), ShadowToast.getTextOfLatestToast());

        // A photo that can't be decoded: code 12.
        File broken = tmp.newFile("broken.jpg");
        // A zero-byte file, which cannot be decoded as an image.
        new FileOutputStream(broken).close();
        MagicActivity other = open(broken);
        style(other, 1);
        assertEquals(other.getString(R.string.error_message_image_format_error), ShadowToast.getTextOfLatestToast());
        // Its failed compression leaves no file that a later tap would take as compressed.
        assertFalse(new File(other.getFilesDir(), "magic_compression_photo_temp_folder/" + other.photoMd5 + ".jpg").exists());

        // The busy reply: code 11.
        ApiResult<Bitmap> result = new ApiResult<>();
        // Code 11 is made by parsing a reply body of "11" directly. It reaches showErrorMessage
        // through errorCode rather than through a server call.
        MagicImageUtils.getReturnPic(ResponseBody.create(null, "11"), result);
        other.errorCode = result.code;
        other.showErrorMessage();
        assertEquals(other.getString(R.string.error_message_server_busy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesTheStyledImageAndOpensTheShareScreen() throws Exception {
        MagicActivity magic = open(photo);
        // Position 2 is Sepia in the fetched list.
        style(magic, 2);
        int styled = magic.resultBitmap.getPixel(80, 60);
        magic.savebtn.performClick();
        Intent share = shadowOf(magic).getNextStartedActivity();
        assertEquals(ResultShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("magic", share.getStringExtra("from"));
        // The share screen gets a file URI; decoding that file gives the saved image, whose centre
        // must match the styled bitmap exactly.
        Uri uri = share.getParcelableExtra("image_uri");
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(uri.getPath());
        assertEquals(styled, saved.getPixel(80, 60));
        assertTrue(magic.isFinishing());
    }
}
