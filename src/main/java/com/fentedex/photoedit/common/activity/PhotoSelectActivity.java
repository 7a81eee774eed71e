/*
 * Lets the user choose one photo from the folders MediaStoreHelper finds. The folder list and the
 * three-column grid share state: showFolder copies the chosen folder's photos into the list the
 * PhotoAdapter holds, marks that folder in the FolderAdapter, sets the title and hides the folder
 * list. After the lists are set up, a native ad view is added to adContainer and an ad load
 * starts, with a PhotoSelectAdListener attached.
 */
package com.fentedex.photoedit.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.adapter.FolderAdapter;
import com.fentedex.photoedit.common.adapter.PhotoAdapter;
import com.fentedex.photoedit.common.adapter.PhotoSelectionListener;
import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.photoedit.main.model.PhotoFolderInfo;
import com.fentedex.photoedit.main.model.PhotoInfo;
import com.fentedex.photoedit.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-photo picker: a grid of one folder's photos, the folder list behind the title. A tap
 * returns RESULT_OK with the photo's file Uri as data and the PhotoInfo as "grid_selected_photo";
 * cancel or back returns RESULT_CANCELED.
 */
public class PhotoSelectActivity extends LocaleActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PhotoSelectionListener {

    /**
     * A failed Facebook ad is retried until this many loads have failed.
     */
    private static final int MAX_AD_ERRORS = 2;

    NativeAd nativeAd;
    LinearLayout adContainer;
    View adView;
    /**
     * Starts at 0, so the first loadFacebookAd call in onCreate always requests an ad.
     */
    int adErrorCount = 0;

    private TextView folderNameView;
    private ListView folderListView;
    private List<PhotoFolderInfo> folders;
    /**
     * The shown folder's photos; the same list object stays with the PhotoAdapter.
     */
    private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
    private FolderAdapter folderAdapter;
    private PhotoAdapter photoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_select);
        findViewById(R.id.photo_select_cancel).setOnClickListener(this);
        folderNameView = (TextView) findViewById(R.id.photo_select_folder);
        folderNameView.setOnClickListener(this);

        folders = MediaStoreHelper.getAllPhotoFolder(this);
        folderListView = (ListView) findViewById(R.id.photo_select_folder_list);
        folderAdapter = new FolderAdapter(this, folders);
        folderListView.setAdapter(folderAdapter);
        folderListView.setOnItemClickListener(this);

        RecyclerView photoGrid = (RecyclerView) findViewById(R.id.photo_select_grid);
        photoGrid.setLayoutManager(new GridLayoutManager(this, 3));
        // This activity is the grid's PhotoSelectionListener, so taps on photos arrive in
        // onPhotoSelected.
        photoAdapter = new PhotoAdapter(this, photos, CommonUtils.getScreenPix(this).widthPixels, this);
        photoGrid.setAdapter(photoAdapter);
        // With no folders, showFolder(0) is skipped because folders.get(0) would throw; the grid
        // stays empty and the title keeps its layout text.
        if (!folders.isEmpty()) {
            showFolder(0);
        }

        adContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
        // Inflated without attaching and then added by hand, so adView is the ad layout root that
        // inflateAd fills.
        adView = LayoutInflater.from(this).inflate(R.layout.facebook_result_share_native_ads, adContainer, false);
        adContainer.addView(adView);
        loadFacebookAd(adErrorCount);
    }

    private void showFolder(int index) {
        PhotoFolderInfo folder = folders.get(index);
        folderAdapter.setSelectFolderId(folder.folderId);
        folderAdapter.notifyDataSetChanged();
        folderNameView.setText(folder.folderName);
        // Refilling in place is what lets notifyDataSetChanged show the new folder; assigning a
        // new list would leave the adapter on the old one.
        photos.clear();
        photos.addAll(folder.photoList);
        photoAdapter.notifyDataSetChanged();
        folderListView.setVisibility(View.GONE);
    }

    void loadFacebookAd(int errorCount) {
        // With MAX_AD_ERRORS at 2, errorCount 0 or 1 starts a load and 2 or more does nothing.
        if (errorCount >= MAX_AD_ERRORS) {
            return;
        }
        // Each call makes a new NativeAd and replaces the field.
        nativeAd = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAd.setAdListener(new PhotoSelectAdListener(this));
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Fills the title, body, call-to-action and media views of the given layout from ad, then
     * registers the whole view with the ad for interaction.
     */
    void inflateAd(NativeAd ad, View view) {
        ((TextView) view.findViewById(R.id.nativeAdTitle)).setText(ad.getAdTitle());
        ((TextView) view.findViewById(R.id.nativeAdBody)).setText(ad.getAdBody());
        ((Button) view.findViewById(R.id.nativeAdCallToAction)).setText(ad.getAdCallToAction());
        ((MediaView) view.findViewById(R.id.nativeAdMedia)).setNativeAd(ad);
        ad.registerViewForInteraction(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_select_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.photo_select_folder:
                // The title toggles the folder list between visible and gone.
                folderListView.setVisibility(folderListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showFolder(position);
    }

    @Override
    public void onPhotoSelected(View photoView, int position) {
        // Negative positions are ignored; others index photos, the list the grid shows.
        if (position < 0) {
            return;
        }
        PhotoInfo photo = photos.get(position);
        Intent data = new Intent();
        data.setData(new Uri.Builder().scheme("file").path(photo.photoPath).build());
        data.putExtra("grid_selected_photo", photo);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Back closes an open folder list first.
     */
    @Override
    public void onBackPressed() {
        if (folderListView.getVisibility() == View.VISIBLE) {
            folderListView.setVisibility(View.GONE);
        } else {
            // The default back finishes with RESULT_CANCELED, since no result was set.
            super.onBackPressed();
        }
    }
}
