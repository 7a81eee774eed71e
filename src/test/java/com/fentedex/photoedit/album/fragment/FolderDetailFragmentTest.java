/*
 * Sets up five Camera photos, opens the gallery without a gallery_from extra, and taps into the
 * Camera folder. It finds the FolderDetailFragment and feeds its facebookAd straight to a
 * FacebookAdListener, as if the ad had loaded. The grid then holds the ad at position 3 among the
 * photos, and the test checks that each cell index after it, minus one, gives the right photo.
 */
package com.fentedex.photoedit.album.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.album.activity.GalleryActivity;
import com.fentedex.photoedit.main.model.adapter.photodetails.GalleryViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static com.fentedex.photoedit.album.AlbumTestSupport.idle;
import static com.fentedex.photoedit.album.AlbumTestSupport.photo;
import static com.fentedex.photoedit.album.AlbumTestSupport.setUpStorage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A loaded Facebook ad takes grid position 3; taps and long presses after it still reach the
 * right photo, in and out of selection mode, and a tap on the ad cell itself does nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderDetailFragmentTest {
    private GalleryActivity activity;
    private FolderDetailFragment fragment;

    @Before
    public void setUp() throws Exception {
        setUpStorage();
        for (int i = 0; i < 5; i++) {
            // The ages 0 to 4000 ms order the photos p0 to p4.
            photo("DCIM/Camera/p" + i + ".jpg", i * 1000L);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        idle();
        cell(R.id.folder_list_view, 0).performClick();
        idle();
        // Keeps the last FolderDetailFragment found. setUp needs exactly one to exist.
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof FolderDetailFragment) {
                fragment = (FolderDetailFragment) f;
            }
        }
        // Calling onAdLoaded directly inserts the ad cell without any network request, and idling
        // then redraws the grid.
        new FacebookAdListener(fragment).onAdLoaded(fragment.facebookAd);
        idle();
    }

    private View cell(int gridId, int position) {
        return ((RecyclerView) activity.findViewById(gridId)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void cellsAfterTheAdMapToTheirPhotos() {
        // Five photos plus one ad cell gives six items.
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.folder_detail_)).getAdapter().getItemCount());
        assertEquals(3, fragment.adIndex);
        assertTrue(fragment.displayPhotos.get(3).selected);

        // Cell 5 lies after the ad, so it stands for the fifth photo. Selection still counts out
        // of 5 photos, not 6 cells.
        cell(R.id.folder_detail_, 5).performLongClick();
        assertEquals("1/5", activity.getSupportActionBar().getTitle());
        assertTrue(fragment.displayPhotos.get(5).flagged);
        // Taps in selection mode skip the ad too.
        cell(R.id.folder_detail_, 4).performClick();
        assertEquals("2/5", activity.getSupportActionBar().getTitle());
        assertTrue(fragment.displayPhotos.get(4).flagged);
        // A second tap on a selected cell unselects it, so the count drops back to 1.
        cell(R.id.folder_detail_, 5).performClick();
        assertEquals("1/5", activity.getSupportActionBar().getTitle());
        // onBack leaves selection mode, so the next taps open photos instead of selecting them.
        fragment.onBack();
        idle();

        // A tap on the ad cell opens nothing, and the folder grid stays visible.
        cell(R.id.folder_detail_, 3).performClick();
        idle();
        assertTrue(fragment.isVisible());
        cell(R.id.folder_detail_, 4).performClick();
        idle();
        // Cell 4 minus the one ad cell before it gives photo index 3 in the pager.
        assertEquals(3, ((GalleryViewPager) activity.findViewById(R.id.recent_detail_viewpager)).getCurrentItem());
    }
}
