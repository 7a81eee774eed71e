/*
 * Pages through a photo list passed as a serialized extra under "DetailsPhotoList", starting at
 * the index in "DetailsPosition". currentPhoto and imageUri always describe the page on screen.
 * They are set in onCreate and updated in onPageSelected, and every action button reads them. The
 * info button opens DetailsInfoActivity with currentPhoto. Share opens ResultShareActivity with
 * imageUri. Edit opens BeautyActivity with imageUri and is hidden for GIFs. Delete asks for
 * confirmation, removes the photo through MediaStoreHelper and goes back.
 */
package com.fentedex.photoedit.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.album.gallery.adapter.PhotoPagerAdapter;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;
import com.fentedex.photoedit.common.activity.LocaleActivity;
import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.photoedit.main.model.PhotoInfo;
import com.fentedex.photoedit.main.model.adapter.photodetails.GalleryViewPager;
import com.fentedex.photoedit.util.CommonUtils;
import com.fentedex.photoedit.util.ViewAnimUtils;

import java.util.List;

public class PhotoDetailsActivity extends LocaleActivity implements View.OnClickListener {

    private GalleryViewPager viewPager;
    TextView numberText;
    /**
     * currentPhoto and imageUri are shared state between the pager listener and the button
     * handlers, so they must change together.
     */
    PhotoInfo currentPhoto;
    List<PhotoInfo> photoList;
    private DisplayMetrics screenMetrics;
    private boolean isGif = false;
    private PhotoPagerAdapter pagerAdapter;
    private View sendButton, deleteButton, backButton, contentButton;
    View editButton;
    private View titleBar, bottomBar;

    private int position = 0;
    Uri imageUri;


    private void initViews() {
        numberText = (TextView) findViewById(R.id.photo_number);
        viewPager = (GalleryViewPager) findViewById(R.id.details_viewpager);
        contentButton = findViewById(R.id.btn_details_content);
        contentButton.setOnClickListener(this);

        backButton = findViewById(R.id.btn_setting_back);
        backButton.setOnClickListener(this);

        sendButton = findViewById(R.id.btn_details_send);
        sendButton.setOnClickListener(this);

        editButton = findViewById(R.id.btn_details_edit);
        editButton.setOnClickListener(this);

        deleteButton = findViewById(R.id.btn_details_delete);
        deleteButton.setOnClickListener(this);

        titleBar = findViewById(R.id.linear_photodetails_title);
        // Both bars start hidden and are handed to the ViewAnimUtils calls and to the pager
        // adapter below.
        titleBar.setVisibility(View.GONE);

        bottomBar = findViewById(R.id.linear_photodetails_bottom);
        bottomBar.setVisibility(View.GONE);

        ViewAnimUtils.showTitleSetAnimation(titleBar);
        ViewAnimUtils.showBottomSetAnimation(bottomBar);

        pagerAdapter = new PhotoPagerAdapter(this, photoList, screenMetrics, titleBar, bottomBar);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        // Adds a 16dp gap between neighbouring pages.
        viewPager.setPageMargin(CommonUtils.dpToPx(this, 16));

        viewPager.setAdapter(pagerAdapter);
        // The page listener is only added below, so the counter and the edit button for the
        // starting page are set by hand here.
        viewPager.setCurrentItem(position);
        // Positions are zero-based, so index 2 of a 10-photo list shows "3 / 10".
        numberText.setText((position + 1) + " / " + photoList.size());
        if (photoList.get(position).isGif()) {
            editButton.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.VISIBLE);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                numberText.setText((page + 1) + " / " + photoList.size());
                currentPhoto = photoList.get(page);
                // Rebuilds a file-scheme Uri from the new page's path so that share and edit act
                // on the page shown.
                imageUri = new Uri.Builder().scheme("file").path(currentPhoto.photoPath).build();
                if (currentPhoto.isGif()) {
                    editButton.setVisibility(View.GONE);
                } else {
                    editButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting_back:
                onBackPressed();
                break;
            case R.id.btn_details_content:
                Intent intent = new Intent(PhotoDetailsActivity.this, DetailsInfoActivity.class);
                // Passed as a Serializable under the key DetailsInfoActivity reads.
                intent.putExtra("DetailsIsPhotoInfo_activity", currentPhoto);
                startActivity(intent);
                break;
            case R.id.btn_details_send:
                Intent resultshare = new Intent(PhotoDetailsActivity.this, ResultShareActivity.class);
                // Share receives the current page's Uri and the origin "edit", and this screen
                // then finishes.
                resultshare.putExtra("image_uri", imageUri);
                resultshare.putExtra("from", "edit");
                startActivity(resultshare);
                finish();
                break;
            case R.id.btn_details_edit:
                Intent editIntent = new Intent(this, BeautyActivity.class);
                editIntent.putExtra("beauty_input_uri", imageUri);
                startActivity(editIntent);
                break;
            case R.id.btn_details_delete:

                // Delete is wired to the negative button and Cancel to the positive one.
                AlertDialog.Builder deletedialog = new AlertDialog.Builder(this);
                deletedialog.setTitle(getString(R.string.tips))
                        .setMessage(getString(R.string.delete_content))
                        .setNegativeButton(getString(R.string.delete), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes the page shown, then leaves the screen rather than
                                // refreshing the pager.
                                MediaStoreHelper.deletePhoto(PhotoDetailsActivity.this, currentPhoto);
                                dialog.dismiss();
                                onBackPressed();
                            }
                        }).setPositiveButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photodetails);

        Bundle bundle = this.getIntent().getExtras();
        photoList = (List<PhotoInfo>) bundle.getSerializable("DetailsPhotoList");
        // Must be a valid index into photoList, since the photo at that index is fetched right
        // away.
        position = getIntent().getExtras().getInt("DetailsPosition");
        currentPhoto = photoList.get(position);
        imageUri = new Uri.Builder().scheme("file").path(currentPhoto.photoPath).build();
        isGif = currentPhoto.isGif();

        screenMetrics = CommonUtils.getScreenPix(this);
        // Runs last because initViews reads photoList, position and screenMetrics.
        initViews();

    }
}
