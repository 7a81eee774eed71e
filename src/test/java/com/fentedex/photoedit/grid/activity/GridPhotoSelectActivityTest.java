/*
 * Checks that the grid photo picker stops at the free slots. Three small JPEGs in a temporary
 * folder are served through MediaStoreProvider under the media store authority, and the activity
 * is told six photos are already used. The test taps all three items and checks the counter and
 * the toast. It then drops both selections and checks that Done returns a cancelled result.
 */
package com.fentedex.photoedit.grid.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fentedex.photoedit.R;
import com.fentedex.stubs.MediaStoreProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GridPhotoSelectActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void leavesRoomOnlyForEightPhotosInAll() throws Exception {
        File folder = tmp.newFolder("photos");
        // Three photos, one more than the two free slots, so the third tap must be refused.
        for (int i = 0; i < 3; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, "p" + i + ".jpg"))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The folder and provider are in place before the activity is built, so its photo query
        // reads these files.
        MediaStoreProvider.setFolder(folder);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GridPhotoSelectActivity.class)
                .putExtra("currentPicCount", 6);
        GridPhotoSelectActivity picker = Robolectric.buildActivity(GridPhotoSelectActivity.class, intent).setup().get();
        // Runs the main-thread work posted during setup; without it the view holders looked up
        // below may not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.grid_select_photos);
        for (int i = 0; i < 3; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // The refused third tap leaves the counter at 2 of 2 and raises the too-much toast.
        assertEquals("2/2", ((TextView) picker.findViewById(R.id.grid_select_count)).getText().toString());
        assertEquals(picker.getString(R.string.grid_photo_select_too_much_default), ShadowToast.getTextOfLatestToast());

        // Dropping both leaves none: done then cancels.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.findViewById(R.id.grid_select_done).performClick();
        // With no photo selected, Done must set RESULT_CANCELED rather than return a selection.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }
}
