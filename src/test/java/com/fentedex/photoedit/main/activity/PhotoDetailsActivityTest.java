/*
 * Checks that PhotoDetailsActivity opens at the passed position and shows a 1-based "n / total"
 * counter. It also checks that the counter follows paging and that the send button hands the photo
 * on screen to ResultShareActivity and finishes. The list is built with MediaStoreHelper, so the
 * extras hold the same PhotoInfo type the Mine tab passes. Native graphics mode runs real bitmap
 * code for the photos.
 */
package com.fentedex.photoedit.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.photoedit.main.model.PhotoInfo;
import com.fentedex.photoedit.main.model.adapter.photodetails.GalleryViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

import static com.fentedex.photoedit.album.AlbumTestSupport.idle;
import static com.fentedex.photoedit.album.AlbumTestSupport.photo;
import static com.fentedex.photoedit.album.AlbumTestSupport.setUpStorage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDetailsActivityTest {

    @Test
    public void pagesTheListAndSendsTheShownPhoto() throws Exception {
        setUpStorage();
        // The test relies on a.jpg landing at index 0 of the album list, as the final send check
        // shows.
        File first = photo("MagicPhoto/a.jpg", 1000);
        photo("MagicPhoto/b.jpg", 2000);
        // Copied into an ArrayList so it can go into the intent as a Serializable extra.
        ArrayList<PhotoInfo> photos = new ArrayList<>(MediaStoreHelper.getAllPhotosByAlbum(RuntimeEnvironment.getApplication(), "MagicPhoto"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailsActivity.class)
                .putExtra("DetailsPhotoList", photos).putExtra("DetailsPosition", 1);
        PhotoDetailsActivity activity = Robolectric.buildActivity(PhotoDetailsActivity.class, intent).setup().get();
        // Lets the pager populate and the counter update after setup.
        idle();
        GalleryViewPager pager = (GalleryViewPager) activity.findViewById(R.id.details_viewpager);
        TextView number = (TextView) activity.findViewById(R.id.photo_number);
        assertEquals(1, pager.getCurrentItem());
        // Position 1 of two photos shows as "2 / 2", because the counter adds one to the index.
        assertEquals("2 / 2", number.getText().toString());

        pager.setCurrentItem(0);
        idle();
        assertEquals("1 / 2", number.getText().toString());
        // Send shares the current page, index 0 here, so the image URI must point at a.jpg.
        activity.findViewById(R.id.btn_details_send).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(first.getPath(), ((Uri) share.getParcelableExtra("image_uri")).getPath());
        assertTrue(activity.isFinishing());
    }
}
