/*
 * Checks ResultShareActivity, which receives a result image as a file URI together with a "from"
 * extra. Its "more" button wraps an ACTION_SEND in a chooser. The image is exposed through a
 * content URI with a read grant, and that URI must open to the same file. A GIF result is sent
 * with the image/gif type. Opening the screen clears any interstitial ad the application holds.
 * open() builds the file URI by hand and drains the looper so the setup work is done before
 * assertions.
 */
package com.fentedex.photoedit.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fentedex.photoedit.MagicPhotoApplication;
import com.fentedex.photoedit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;

import static com.fentedex.photoedit.album.AlbumTestSupport.idle;
import static com.fentedex.photoedit.album.AlbumTestSupport.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultShareActivityTest {

    private ResultShareActivity open(File result, String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultShareActivity.class)
                .putExtra("image_uri", new Uri.Builder().scheme("file").path(result.getPath()).build())
                .putExtra("from", from);
        ResultShareActivity activity = Robolectric.buildActivity(ResultShareActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void theResultIsSharedThroughTheChooserAsAContentUri() throws Exception {
        File result = photo("MagicPhoto/result.jpg", 0);
        ResultShareActivity activity = open(result, "grid");
        // The ad stand-ins never fill, so the ad container stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.nativeAdContainer).getVisibility());

        // In this environment the first share button starts no activity.
        activity.findViewById(R.id.share_facebook).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.share_more).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file URI is turned into a content URI, so receivers read it through a resolver
        // rather than a file path.
        assertEquals("content", stream.getScheme());
        // Masking checks only the read-grant bit, so any other flags on the intent do not matter.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            // Reading through the content resolver must reach the written file. The check compares
            // available() on that stream with the file's length.
            assertEquals(result.length(), in.available());
        }
    }

    @Test
    public void aGifIsSharedAsGifAndAHeldInterstitialIsDropped() throws Exception {
        MagicPhotoApplication app = (MagicPhotoApplication) RuntimeEnvironment.getApplication();
        // An interstitial is planted on the application so the test can see that opening the
        // screen clears it.
        app.setFbInterstitialAd(new com.facebook.ads.InterstitialAd(app, "id"));
        // Both the .gif name and "from"="gif" are given for the GIF case.
        ResultShareActivity activity = open(photo("MagicPhoto/result.gif", 0), "gif");
        assertNull(app.getFbInterstitialAd());

        activity.findViewById(R.id.share_more).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", send.getType());
    }
}
