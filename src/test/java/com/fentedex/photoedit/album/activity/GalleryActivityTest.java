/*
 * Drives GalleryActivity in Robolectric over the MediaStore replacement, using three Camera photos
 * and one photo in another folder. Each test opens the screen through open or openPhoto, which
 * create the activity and run the main looper, then acts on views by id. Control goes from the
 * folder list to a folder's photo grid, then to the photo pager. The action bar title shows which
 * step is open, and the test walks back through the same steps. Expected positions follow the
 * photos' ages, because newer photos come first.
 */
package com.fentedex.photoedit.album.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.album.fragment.GalleryDetailFragment;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;
import com.fentedex.photoedit.main.activity.DetailsInfoActivity;
import com.fentedex.photoedit.main.activity.MainActivity;
import com.fentedex.photoedit.main.activity.ResultShareActivity;
import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.photoedit.main.model.PhotoInfo;
import com.fentedex.photoedit.main.model.adapter.photodetails.GalleryViewPager;
import com.fentedex.photoedit.view.detailstouchview.FileTouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static com.fentedex.photoedit.album.AlbumTestSupport.idle;
import static com.fentedex.photoedit.album.AlbumTestSupport.idleUntil;
import static com.fentedex.photoedit.album.AlbumTestSupport.photo;
import static com.fentedex.photoedit.album.AlbumTestSupport.setUpStorage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode decodes and draws real bitmaps, so a page's drawable can report the
 * 40-pixel width of the photos written in setUp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

    private File a;
    private File b;
    private File c;

    @Before
    public void setUp() throws Exception {
        setUpStorage();
        // The ages 1000, 2000 and 3000 ms put a, b and c at grid positions 0, 1 and 2 of the
        // Camera folder.
        a = photo("DCIM/Camera/a.jpg", 1000);
        b = photo("DCIM/Camera/b.jpg", 2000);
        c = photo("DCIM/Camera/c.jpg", 3000);
        // A photo in a second folder makes the folder list hold two entries.
        photo("Pictures/Shots/d.jpg", 9000);
    }

    /**
     * The gallery_from extra sets where the screen was opened from. The back test shows that
     * "gallery_notification" makes the last back start MainActivity.
     */
    static GalleryActivity open(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("gallery_from", from);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Only holders the RecyclerView has already laid out are found, so callers must idle after a
     * change before asking for a cell.
     */
    static View cell(GalleryActivity activity, int gridId, int position) {
        RecyclerView grid = (RecyclerView) activity.findViewById(gridId);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void foldersThenAFoldersPhotosThenLongPressSelects() {
        GalleryActivity activity = open("from_main");
        // The gallery window must be fullscreen.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        RecyclerView folders = (RecyclerView) activity.findViewById(R.id.folder_list_view);
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals(2, ((StaggeredGridLayoutManager) folders.getLayoutManager()).getSpanCount());

        // The test expects the Camera folder at position 0. The title then turns to the folder
        // name, and the grid shows its three photos in three columns.
        cell(activity, R.id.folder_list_view, 0).performClick();
        idle();
        assertEquals("Camera", activity.getSupportActionBar().getTitle());
        RecyclerView photos = (RecyclerView) activity.findViewById(R.id.folder_detail_);
        assertEquals(3, photos.getAdapter().getItemCount());
        assertEquals(3, ((StaggeredGridLayoutManager) photos.getLayoutManager()).getSpanCount());

        // A long press starts selection mode, and the title shows the selected count over the
        // total, here 1 of 3.
        cell(activity, R.id.folder_detail_, 1).performLongClick();
        assertEquals("1/3", activity.getSupportActionBar().getTitle());
    }

    /**
     * Opens the Camera folder and taps its photo at position.
     */
    static GalleryActivity openPhoto(String from, int position) {
        GalleryActivity activity = open(from);
        cell(activity, R.id.folder_list_view, 0).performClick();
        idle();
        cell(activity, R.id.folder_detail_, position).performClick();
        idle();
        return activity;
    }

    static String counter(GalleryActivity activity) {
        return ((TextView) activity.findViewById(R.id.pager_index_text)).getText().toString();
    }

    /**
     * Sends a raw down and up 50 ms apart at (5,5), rather than calling performClick, so the touch
     * goes through the view's own touch handling.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void aPhotoOpensThePagerThatSwipesAndTogglesItsBars() throws Exception {
        GalleryActivity activity = openPhoto("from_main", 2);
        final GalleryViewPager pager = (GalleryViewPager) activity.findViewById(R.id.recent_detail_viewpager);
        // Position 2 is photo c. The counter is 1-based, so it reads "3/3".
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", counter(activity));
        // The action bar is hidden while the pager shows.
        assertFalse(activity.getSupportActionBar().isShowing());

        pager.setCurrentItem(1);
        idle();
        assertEquals("2/3", counter(activity));
        // Each page is found by its position used as a view tag.
        final FileTouchImageView page = (FileTouchImageView) pager.findViewWithTag(1);
        // The page's image loads off the main thread, so the test idles until the drawable
        // arrives.
        idleUntil(() -> page.getImageView().getDrawable() != null);
        assertEquals(40, page.getImageView().getDrawable().getIntrinsicWidth());

        View header = activity.findViewById(R.id.header);
        View footer = activity.findViewById(R.id.footer);
        assertEquals(View.VISIBLE, header.getVisibility());
        // One tap hides the header and footer, and a second tap shows them again.
        tap(page.getImageView());
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(View.GONE, footer.getVisibility());
        tap(page.getImageView());
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, footer.getVisibility());
    }

    @Test
    public void infoEditAndShareActOnTheShownPhoto() {
        // Position 1 is photo b, so every intent below must carry b's path.
        GalleryActivity activity = openPhoto("from_main", 1);

        activity.findViewById(R.id.btn_recent_info).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(b.getPath(), ((PhotoInfo) info.getSerializableExtra("DetailsIsPhotoInfo_activity")).photoPath);

        activity.findViewById(R.id.btn_recent_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(BeautyActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(b.getPath(), ((Uri) edit.getParcelableExtra("beauty_input_uri")).getPath());

        activity.findViewById(R.id.btn_recent_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(b.getPath(), ((Uri) share.getParcelableExtra("image_uri")).getPath());
        assertEquals("edit", share.getStringExtra("from"));
        // Sharing also finishes the gallery.
        assertTrue(activity.isFinishing());
    }

    /**
     * The delete button opens a dialog, and its negative button carries out the delete, as the
     * asserts after each call show. Idling afterwards lets the pager and lists rebuild.
     */
    private static void confirmDelete(GalleryActivity activity) {
        activity.findViewById(R.id.btn_recent_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    @Test
    public void deleteRemovesTheFileAndItsRowThenTheLastOneLeavesTheEmptyFolder() {
        // Deleting c, the last of three, leaves two pages, and the pager shows the new last one,
        // "2/2".
        GalleryActivity activity = openPhoto("from_main", 2);
        GalleryViewPager pager = (GalleryViewPager) activity.findViewById(R.id.recent_detail_viewpager);
        confirmDelete(activity);
        assertFalse(c.exists());
        assertEquals(2, MediaStoreHelper.getAllPhotosByAlbum(activity, "Camera").size());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("2/2", counter(activity));

        // The next two deletes remove b and then a. Once the folder is empty, the screen returns
        // to the folder list with its action bar shown, and only one folder remains.
        confirmDelete(activity);
        confirmDelete(activity);
        assertFalse(a.exists());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(activity.getString(R.string.title_gallery), activity.getSupportActionBar().getTitle());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.folder_list_view)).getAdapter().getItemCount());
    }

    @Test
    public void backWalksDetailFolderFoldersThenOut() {
        GalleryActivity activity = openPhoto("from_main", 0);
        activity.onBackPressed();
        idle();
        assertEquals("Camera", activity.getSupportActionBar().getTitle());
        activity.onBackPressed();
        idle();
        assertEquals(activity.getString(R.string.title_gallery), activity.getSupportActionBar().getTitle());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Each back drops the photo detail; none piles up hidden in the container.
        activity = openPhoto("from_main", 0);
        activity.onBackPressed();
        idle();
        cell(activity, R.id.folder_detail_, 1).performClick();
        idle();
        activity.onBackPressed();
        idle();
        // After a detail is opened twice and left with back both times, no GalleryDetailFragment
        // may remain in the fragment manager.
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            assertFalse(f instanceof GalleryDetailFragment);
        }

        GalleryActivity fromNotification = open("gallery_notification");
        fromNotification.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(fromNotification).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fromNotification.isFinishing());
    }

    @Test
    public void aDetailAddedAndShownAtOnceOpensOnTheGivenPhoto() {
        GalleryActivity activity = open("from_main");
        // The data and start index are set before the fragment is attached, and commitNow attaches
        // it at once. The pager must still open on index 2 and show "3/3".
        GalleryDetailFragment detail = new GalleryDetailFragment().setData(MediaStoreHelper.getAllPhotosByAlbum(activity, "Camera"), 2);
        activity.getFragmentManager().beginTransaction().add(R.id.fragment_holder, detail).commitNow();
        idle();
        assertEquals(2, ((GalleryViewPager) detail.getView().findViewById(R.id.recent_detail_viewpager)).getCurrentItem());
        assertEquals("3/3", ((TextView) detail.getView().findViewById(R.id.pager_index_text)).getText().toString());
    }

    @Test
    public void aGifPageHandsThePagerItsOwnView() throws Exception {
        // These same bytes are written as three .gif files into a new Anim folder, with ages 0,
        // 1000 and 2000 ms.
        byte[] gif = Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");
        for (int i = 0; i < 3; i++) {
            File file = new File(Environment.getExternalStorageDirectory(), "Pictures/Anim/g" + i + ".gif");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), gif);
            file.setLastModified(System.currentTimeMillis() - i * 1000L);
        }
        GalleryActivity activity = open("from_main");
        // The photos are passed straight to showPhotoDetail, with no folder tap, and null as the
        // third argument.
        activity.showPhotoDetail(MediaStoreHelper.getAllPhotosByAlbum(activity, "Anim"), 0, null);
        idle();
        GalleryViewPager pager = (GalleryViewPager) activity.findViewById(R.id.recent_detail_viewpager);
        assertEquals(3, pager.getChildCount());
        // The page tagged 0 must be the very view the pager holds in gifView.
        assertSame(pager.findViewWithTag(0), pager.gifView);
    }
}
