/*
 * Tests VideoSelectActivity with one video file under DCIM/Camera. Its width, height, duration and
 * one frame are registered with ShadowMediaMetadataRetriever for the file's absolute path. The
 * list shows the video at once, and its thumbnail path is filled in later. That thumbnail must be
 * a JPEG of the red frame, written to the app's .thumbnail folder on external storage. Tapping the
 * row finishes with RESULT_OK and the video's path under "video_path".
 */
package com.fentedex.photoedit.common.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.fentedex.photoedit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

import static com.fentedex.photoedit.album.AlbumTestSupport.idle;
import static com.fentedex.photoedit.album.AlbumTestSupport.idleUntil;
import static com.fentedex.photoedit.album.AlbumTestSupport.setUpStorage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoSelectActivityTest {

    @Test
    public void videosAreListedGetThumbnailsAndThePickIsReturned() throws Exception {
        File storage = setUpStorage();
        File video = new File(storage, "DCIM/Camera/v.mp4");
        video.getParentFile().mkdirs();
        // The file is written so that it exists on disk for the activity to list; its metadata and
        // frame come from the path-keyed registrations below.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        String path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // The frame time is in microseconds: 1000000 is 1 s, inside the 2000 ms duration
        // registered above.
        ShadowMediaMetadataRetriever.addFrame(path, 1000000L, frame);

        final VideoSelectActivity activity = Robolectric.buildActivity(VideoSelectActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_video_list);
        assertEquals(1, list.getAdapter().getItemCount());

        // Thumbnails appear after the list, so the test waits until the first video's thumbPath is
        // no longer empty.
        idleUntil(() -> !activity.videos.get(0).thumbPath.isEmpty());
        File thumbnail = new File(activity.videos.get(0).thumbPath);
        // Expected location: external storage, then the app_name string, then .thumbnail, then the
        // video's albumPath plus ".jpg".
        assertEquals(new File(Environment.getExternalStorageDirectory(),
                activity.getString(R.string.app_name) + "/.thumbnail/" + activity.videos.get(0).albumPath + ".jpg"), thumbnail);
        int pixel = BitmapFactory.decodeFile(thumbnail.getPath()).getPixel(10, 10);
        // The thresholds are loose because JPEG is lossy: the pixel at (10, 10) only has to stay
        // strongly red.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50);

        idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(path, shadowOf(activity).getResultIntent().getStringExtra("video_path"));
    }
}
