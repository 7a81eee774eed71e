/*
 * Tests the photo picker against three files written under the storage that setUpStorage prepares:
 * two in DCIM/Camera and one in Pictures/Shots. The activity opens on the Camera folder. A tap on
 * the folder name shows a folder list, and picking its second entry switches the grid to Shots.
 * Tapping a grid cell then finishes the activity with RESULT_OK and returns the picked file both
 * as a file-scheme Uri and as a PhotoInfo extra. A second test checks that the cancel view
 * finishes with RESULT_CANCELED.
 */
package com.fentedex.photoedit.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.main.model.PhotoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static com.fentedex.photoedit.album.AlbumTestSupport.idle;
import static com.fentedex.photoedit.album.AlbumTestSupport.photo;
import static com.fentedex.photoedit.album.AlbumTestSupport.setUpStorage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSelectActivityTest {
    private File shot;
    private PhotoSelectActivity activity;

    @Before
    public void setUp() throws Exception {
        setUpStorage();
        photo("DCIM/Camera/a.jpg", 1000);
        photo("DCIM/Camera/b.jpg", 2000);
        // shot is kept so the returned paths can be compared with this file's path.
        shot = photo("Pictures/Shots/s.jpg", 9000);
        activity = Robolectric.buildActivity(PhotoSelectActivity.class).setup().get();
        idle();
    }

    @Test
    public void aPhotoOfAnotherFolderIsReturnedAsUriAndPhotoInfo() {
        TextView folderName = (TextView) activity.findViewById(R.id.photo_select_folder);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.photo_select_grid);
        // Camera is shown first and holds its two photos, while Shots holds only one.
        assertEquals("Camera", folderName.getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());

        folderName.performClick();
        ListView folders = (ListView) activity.findViewById(R.id.photo_select_folder_list);
        assertEquals(View.VISIBLE, folders.getVisibility());
        // Entry 1 of the folder list is Shots, as the name check after it confirms; picking it
        // also hides the list again.
        shadowOf(folders).performItemClick(1);
        idle();
        assertEquals(View.GONE, folders.getVisibility());
        assertEquals("Shots", folderName.getText().toString());
        assertEquals(1, grid.getAdapter().getItemCount());

        // Position 0 is the only cell Shots has, so the result must name s.jpg.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity result = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        Intent data = result.getResultIntent();
        // The result carries the same file twice: as the Intent's data Uri with scheme "file", and
        // as the PhotoInfo serialized under "grid_selected_photo". Both paths must equal shot's.
        assertEquals(shot.getPath(), data.getData().getPath());
        assertEquals("file", data.getData().getScheme());
        assertEquals(shot.getPath(), ((PhotoInfo) data.getSerializableExtra("grid_selected_photo")).photoPath);
    }

    @Test
    public void cancelReturnsCanceled() {
        activity.findViewById(R.id.photo_select_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
