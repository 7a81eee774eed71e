/*
 * Starts DetailsInfoActivity with a filled PhotoInfo and checks three of the text views it fills:
 * dimension, path and orientation. Tapping btn_info_liner must then finish the activity.
 */
package com.fentedex.photoedit.main.activity;

import android.content.Intent;
import android.widget.TextView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.main.model.PhotoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DetailsInfoActivityTest {

    @Test
    public void showsThePhotosDetailsAndClosesOnTap() {
        PhotoInfo info = new PhotoInfo();
        info.photoPath = "/sdcard/DCIM/a.jpg";
        info.title = "a";
        info.width = 4000;
        info.height = 3000;
        info.size = 2048;
        info.orientation = 90;
        info.date = "2026-12-17";
        // The extra key has to match the one the activity reads. Passing the object itself in an
        // intent requires PhotoInfo to be Parcelable or Serializable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsInfoActivity.class)
                .putExtra("DetailsIsPhotoInfo_activity", info);
        DetailsInfoActivity activity = Robolectric.buildActivity(DetailsInfoActivity.class, intent).setup().get();

        // Width and height are joined by an x, so 4000 and 3000 give "4000x3000"; the orientation
        // shows as the bare number.
        assertEquals("4000x3000", ((TextView) activity.findViewById(R.id.info_dimension)).getText().toString());
        assertEquals("/sdcard/DCIM/a.jpg", ((TextView) activity.findViewById(R.id.info_filepath)).getText().toString());
        assertEquals("90", ((TextView) activity.findViewById(R.id.info_orientation)).getText().toString());
        activity.findViewById(R.id.btn_info_liner).performClick();
        assertTrue(activity.isFinishing());
    }
}
