/*
 * Holds the device's recent photos and a running list of chosen ones that the grid adapter shares
 * by reference. The click callback edits that list, notifies the changed cell and refreshes the
 * count text, so the adapter's marks and the counter stay in step with it. The limit is set once
 * in onCreate and checked only when adding.
 */
package com.fentedex.photoedit.grid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.activity.LocaleActivity;
import com.fentedex.photoedit.common.adapter.PhotoSelectionListener;
import com.fentedex.photoedit.grid.adapter.GridPhotoAdapter;
import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.photoedit.main.model.PhotoInfo;
import com.fentedex.photoedit.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the photos of a collage: the extra "currentPicCount" (photos the collage already has)
 * leaves room for 8 minus that many. A tap chooses or drops a photo; done returns RESULT_OK with
 * the chosen ones, in the order they were chosen, as the ArrayList&lt;PhotoInfo&gt; extra
 * "grid_selected_photos". Back, or done with none chosen, returns RESULT_CANCELED.
 */
public class GridPhotoSelectActivity extends LocaleActivity {

    private static final int MAX_PHOTOS = 8;
    private List<PhotoInfo> photos;
    private ArrayList<PhotoInfo> selected = new ArrayList<PhotoInfo>();
    private int limit;
    private GridPhotoAdapter adapter;
    private TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_photo_select);
        // With currentPicCount 3 the limit is 5; a count of 8 or more leaves a limit of 0 or less,
        // so no photo can be added.
        limit = MAX_PHOTOS - getIntent().getIntExtra("currentPicCount", 0);
        photos = MediaStoreHelper.getRecentPhotos(this, 0, null);
        countView = (TextView) findViewById(R.id.grid_select_count);
        RecyclerView photoList = (RecyclerView) findViewById(R.id.grid_select_photos);
        photoList.setLayoutManager(new GridLayoutManager(this, 4));
        // selected is passed by reference, so the adapter's marks read the same list the callback
        // edits; each cell is a quarter of the screen width to fill the 4 columns.
        adapter = new GridPhotoAdapter(this, photos, selected, CommonUtils.getScreenPix(this).widthPixels / 4,
                new PhotoSelectionListener() {
                    @Override
                    public void onPhotoSelected(View photoView, int position) {
                        // A cell being removed or rebound reports RecyclerView.NO_POSITION (-1),
                        // so such taps are ignored.
                        if (position < 0) {
                            return;
                        }
                        PhotoInfo photo = photos.get(position);
                        // contains and remove go by PhotoInfo.equals, so tapping a chosen photo
                        // drops it instead of adding it twice.
                        if (selected.contains(photo)) {
                            selected.remove(photo);
                        } else if (selected.size() < limit) {
                            selected.add(photo);
                        } else {
                            Toast.makeText(GridPhotoSelectActivity.this,
                                    getString(R.string.grid_photo_select_too_much_default), Toast.LENGTH_SHORT).show();
                            // At the limit nothing changed, so neither the cell nor the counter is
                            // refreshed.
                            return;
                        }
                        adapter.notifyItemChanged(position);
                        showCount();
                    }
                });
        photoList.setAdapter(adapter);
        showCount();

        findViewById(R.id.grid_select_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.grid_select_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.size() > 0) {
                    // The ArrayList travels as a Serializable extra, which is how GridSetActivity
                    // reads its own photo list back.
                    setResult(RESULT_OK, new Intent().putExtra("grid_selected_photos", selected));
                }
                finish();
            }
        });
    }

    private void showCount() {
        // Shows the chosen count against the limit through the grid_select_count format string,
        // for example 2 and 5.
        countView.setText(getString(R.string.grid_select_count, selected.size(), limit));
    }
}
