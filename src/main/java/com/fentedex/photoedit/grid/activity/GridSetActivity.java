/*
 * Shows a read-only grid of the photos passed in the intent. The adapter gets an empty selected
 * list, so no cell is marked, and a listener that does nothing, so taps have no effect; back
 * simply finishes.
 */
package com.fentedex.photoedit.grid.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.activity.LocaleActivity;
import com.fentedex.photoedit.common.adapter.PhotoSelectionListener;
import com.fentedex.photoedit.grid.adapter.GridPhotoAdapter;
import com.fentedex.photoedit.main.model.PhotoInfo;
import com.fentedex.photoedit.util.CommonUtils;

import java.util.ArrayList;

/**
 * Shows the collage's photos, the ArrayList&lt;PhotoInfo&gt; extra "selectedPhotos", in a grid.
 */
public class GridSetActivity extends LocaleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_set);
        // The cast is unchecked: the extra must hold an ArrayList of PhotoInfo, and the adapter
        // calls size on it, so it has to be present when the grid lays out.
        ArrayList<PhotoInfo> photos = (ArrayList<PhotoInfo>) getIntent().getSerializableExtra("selectedPhotos");
        RecyclerView photoList = (RecyclerView) findViewById(R.id.grid_set_photos);
        photoList.setLayoutManager(new GridLayoutManager(this, 4));
        // Cells are a quarter of the screen width to fill the 4 columns.
        photoList.setAdapter(new GridPhotoAdapter(this, photos, new ArrayList<PhotoInfo>(),
                CommonUtils.getScreenPix(this).widthPixels / 4, new PhotoSelectionListener() {
                    @Override
                    public void onPhotoSelected(View photoView, int position) {
                    }
                }));
        findViewById(R.id.grid_set_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
