/*
 * Drives GIFMakerActivity with videos faked through ShadowMediaMetadataRetriever. video registers
 * a duration and one solid frame per 100 ms, and pick answers the maker's own picker request with
 * a path. waitFor alternates sleeps with main-looper idles, so background extraction and the
 * results it posts both advance. Checks read the maker's dialogs, toasts, views and fields, and
 * the GIF file it writes. tearDown stops the preview each test leaves playing.
 */
package com.fentedex.photoedit.gif.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.activity.VideoSelectActivity;
import com.fentedex.photoedit.main.activity.ResultShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The GIF maker as the user drives it: a video of a few solid-colour frames (one every 100 ms,
 * registered with the host's MediaMetadataRetriever) is picked, previewed and saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GIFMakerActivityTest {
    private static final String VIDEO = "/sdcard/DCIM/clip.mp4";
    private GIFMakerActivity gif;

    @Before
    public void setUp() {
        gif = Robolectric.buildActivity(GIFMakerActivity.class, new Intent()).setup().get();
    }

    @After
    public void tearDown() {
        // The preview plays on its own thread until its view leaves the window.
        gif.gifSurfaceView.stop();
    }

    /**
     * Frame colours differ by index so each can be recognised: frame 3 is rgb(60, 195, 200) and
     * frame 4 is rgb(80, 175, 0).
     */
    static int color(int frame) {
        return Color.rgb(frame * 20, 255 - frame * 20, frame % 2 * 200);
    }

    /** A video of count frames, one every 100 ms, coloured as frames first.. */
    static void video(String path, int first, int count) {
        // The duration is count × 100 in milliseconds. Frame times are in microseconds, the unit
        // of getFrameAtTime, so i × 100000 µs is i × 100 ms.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(count * 100));
        for (int i = 0; i < count; i++) {
            Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            frame.eraseColor(color(first + i));
            ShadowMediaMetadataRetriever.addFrame(path, i * 100000L, frame);
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 1000 rounds of 20 ms, about 20 s in all. Sleeping lets worker threads run and
        // idling runs what they post; the final assert fails if done never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Picks the video through the maker's own request to the video picker. */
    private void pick(String path) {
        gif.findViewById(R.id.select_video_layout).performClick();
        // startActivityForResult is recorded in both of ShadowActivity's queues. The
        // getNextStartedActivity call below pops the same start from the plain queue, so later
        // peeks see only newer starts such as the share screen.
        ShadowActivity.IntentForResult request = shadowOf(gif).getNextStartedActivityForResult();
        assertEquals(VideoSelectActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1001, request.requestCode);
        shadowOf(gif).getNextStartedActivity();
        // The picker's answer carries the path under video_path.
        shadowOf(gif).receiveResult(request.intent, GIFMakerActivity.RESULT_OK, new Intent().putExtra("video_path", path));
    }

    private static int centre(View view) {
        // Draws the view into a bitmap of its own size and returns the centre pixel, so the
        // thumbnail is judged by what it renders.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void pickedVideoIsParsedPreviewedAndThumbnailed() throws Exception {
        video(VIDEO, 0, 12);
        pick(VIDEO);
        // The loading dialog is up as soon as the result arrives, while frames are extracted.
        assertTrue(gif.loadingDialog.isShowing());
        waitFor(() -> !gif.loadingDialog.isShowing());
        thumbnails(0);
        // Another video in a new maker shows its own frames, not the last video's.
        gif.gifSurfaceView.stop();
        setUp();
        video("/sdcard/DCIM/other.mp4", 1, 12);
        pick("/sdcard/DCIM/other.mp4");
        waitFor(() -> !gif.loadingDialog.isShowing());
        thumbnails(1);
    }

    /** The maker shows the parsed video, coloured as frames first.. */
    private void thumbnails(int first) throws Exception {
        assertEquals(View.VISIBLE, gif.findViewById(R.id.gif_make_layout).getVisibility());
        assertEquals(View.VISIBLE, gif.saveShareButton.getVisibility());
        // All 12 frames are extracted and kept as paths.
        assertEquals(12, gif.videoParser.getFramePaths().size());
        // 12 frames: thumbnail i shows frame i (12 / 10 = 1 frame apart).
        int[] thumbs = {R.id.slide_image_1, R.id.slide_image_2, R.id.slide_image_3, R.id.slide_image_4, R.id.slide_image_5,
                R.id.slide_image_6, R.id.slide_image_7, R.id.slide_image_8, R.id.slide_image_9, R.id.slide_image_10};
        for (int i = 0; i < thumbs.length; i++) {
            View thumb = gif.findViewById(thumbs[i]);
            int expected = color(first + i);
            // Polled rather than checked once, so a thumbnail filled in after the dialog closes
            // still passes.
            waitFor(() -> near(centre(thumb), expected));
        }
    }

    @Test
    public void longVideoIsRefusedAndUnreadableOneReported() {
        // Only a duration of 15001 ms is registered, which the maker refuses with a toast before
        // any loading starts.
        ShadowMediaMetadataRetriever.addMetadata(VIDEO, MediaMetadataRetriever.METADATA_KEY_DURATION, "15001");
        pick(VIDEO);
        assertEquals(gif.getString(R.string.gif_duration_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(gif.loadingDialog.isShowing());

        // Nothing is registered for this path, so reading it fails and the format error toast is
        // shown.
        pick("/sdcard/DCIM/broken.mp4");
        assertEquals(gif.getString(R.string.video_format_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void delayButtonsAndSliderSetLabelAndPreviewSpeed() {
        TextView label = gif.findViewById(R.id.frame_delay_value);
        // The label shows the bar's progress as hundredths of a second; one press of the increase
        // button moves it from 10 to 11.
        assertEquals("0.10s", label.getText().toString());
        gif.findViewById(R.id.inc_delay).performClick();
        assertEquals("0.11s", label.getText().toString());
        // gapTime follows progress × 10 + 50 in all three checks: 11 gives 160, 0 gives 50 and 37
        // gives 420.
        assertEquals(160, (int) ReflectionHelpers.getField(gif.gifSurfaceView, "gapTime"));
        ((SeekBar) gif.findViewById(R.id.timeframeBar)).setProgress(0);
        // Decreasing at progress 0 leaves the label at 0.00s.
        gif.findViewById(R.id.dec_delay).performClick();
        assertEquals("0.00s", label.getText().toString());
        assertEquals(50, (int) ReflectionHelpers.getField(gif.gifSurfaceView, "gapTime"));
        ((SeekBar) gif.findViewById(R.id.timeframeBar)).setProgress(37);
        assertEquals("0.37s", label.getText().toString());
        assertEquals(420, (int) ReflectionHelpers.getField(gif.gifSurfaceView, "gapTime"));
    }

    @Test
    public void cancelDuringExtractionStopsIt() throws Exception {
        // 150 frames take long enough to extract that the cancel lands partway through.
        video(VIDEO, 0, 150);
        pick(VIDEO);
        assertTrue(gif.loadingDialog.isShowing());
        // The loading dialog's cancel button stops extraction. parsing is then cleared, fewer than
        // 150 frames are kept and the make layout stays hidden.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        waitFor(() -> !gif.loadingDialog.isShowing());
        assertFalse(gif.parsing);
        assertTrue(gif.videoParser.getFramePaths().size() < 150);
        assertEquals(View.GONE, gif.findViewById(R.id.gif_make_layout).getVisibility());
        // The picker can be opened again.
        gif.findViewById(R.id.select_video_layout).performClick();
        assertEquals(1001, shadowOf(gif).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void saveWritesAnAnimatedGifAtTheChosenDelayAndOpensTheShareScreen() throws Exception {
        video(VIDEO, 0, 12);
        pick(VIDEO);
        waitFor(() -> !gif.loadingDialog.isShowing());
        ((SeekBar) gif.findViewById(R.id.timeframeBar)).setProgress(25);

        gif.findViewById(R.id.save_share_button).performClick();
        // Saving runs off the main thread. Peeking leaves the intent in the queue for the read
        // that follows.
        waitFor(() -> shadowOf(gif).peekNextStartedActivity() != null);
        Intent share = shadowOf(gif).getNextStartedActivity();
        assertEquals(ResultShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("gif", share.getStringExtra("from"));
        Uri uri = share.getParcelableExtra("image_uri");
        assertTrue(gif.isFinishing());
        // The media scan of the new file.
        Intent scan = shadowOf(gif.getApplication()).getBroadcastIntents().get(shadowOf(gif.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(uri, scan.getData());

        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(new File(uri.getPath())));
        // getNumImages(true) scans the whole file to count its frames.
        assertEquals(12, reader.getNumImages(true));
        for (int i = 0; i < 12; i++) {
            // Pixel (10, 10) of frame i must match colour i within near's tolerance, which absorbs
            // the rounding of the GIF palette.
            assertTrue(near(reader.read(i).getRGB(10, 10), color(i)));
            Node node = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0").getFirstChild();
            // Walks the standard GIF image metadata tree to the GraphicControlExtension node that
            // holds the frame delay.
            while (!node.getNodeName().equals("GraphicControlExtension")) {
                node = node.getNextSibling();
            }
            assertEquals("25", ((Element) node).getAttribute("delayTime"));
        }
    }

    /**
     * True when red, green and blue each differ by less than 6; alpha is not compared.
     */
    static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 6 && Math.abs(Color.green(a) - Color.green(b)) < 6
                && Math.abs(Color.blue(a) - Color.blue(b)) < 6;
    }
}
