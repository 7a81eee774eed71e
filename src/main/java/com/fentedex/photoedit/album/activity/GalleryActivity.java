/*
 * Hosts a three-level photo browser in one container: a folder list, one folder's photo grid and a
 * single-photo view. The fragments call back through FolderDetailCallback and PhotoDetailCallback,
 * and each callback hides the current level and shows the next. Back, from the hardware key or the
 * toolbar's up arrow, goes through onBack, which finds the visible fragment and climbs one level.
 * The fragments set the toolbar title and visibility through the public methods here. A launch
 * with gallery_from set to gallery_notification also starts MainActivity when the gallery is left.
 */
package com.fentedex.photoedit.album.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.album.fragment.FolderDetailCallback;
import com.fentedex.photoedit.album.fragment.FolderDetailFragment;
import com.fentedex.photoedit.album.fragment.GalleryDetailFragment;
import com.fentedex.photoedit.album.fragment.GalleryFolderFragment;
import com.fentedex.photoedit.album.fragment.PhotoDetailCallback;
import com.fentedex.photoedit.main.activity.MainActivity;
import com.fentedex.photoedit.main.model.PhotoFolderInfo;
import com.fentedex.photoedit.main.model.PhotoInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryActivity extends AppCompatActivity implements PhotoDetailCallback, FolderDetailCallback {
    private GalleryDetailFragment mPhotoDetailFragment;
    private GalleryFolderFragment mFolderListFragment;
    private FolderDetailFragment mFolderDetailFragment;
    /**
     * Launch source, read from the gallery_from extra. Without that extra it ends up null; onBack
     * compares against the literal first, so null counts as not launched from a notification.
     */
    private String mGalleryFrom="";


    /**
     * Used in onCreate for the first level: adds the fragment hidden if it is not yet added, then
     * shows it.
     */
    private void showFragment(Fragment fragment) {
        if (!fragment.isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.fragment_holder, fragment).hide(fragment).commitAllowingStateLoss();
            // Run now: batched with the show, the hide and show cancel out and the fragment never
            // hears onHiddenChanged(false), which loads its data.
            getFragmentManager().executePendingTransactions();
        }

        getFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    /**
     * Here fragments stay added and are only hidden or shown, so each keeps its state across
     * switches.
     */
    private void switchFragment(Fragment fromFragment, Fragment toFragment) {
        if (fromFragment != null) {
            if (fromFragment.isAdded()) {
                getFragmentManager().beginTransaction().hide(fromFragment).commitAllowingStateLoss();
            }
        }

        if (!toFragment.isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.fragment_holder, toFragment).hide(toFragment).commitAllowingStateLoss();
            // As in showFragment.
            getFragmentManager().executePendingTransactions();
        }

        getFragmentManager().beginTransaction().show(toFragment).commitAllowingStateLoss();
    }

    /**
     * Folder detail calls this with false each time it becomes visible, so the toolbar reappears
     * whatever an earlier level did.
     */
    public void hideToolbar(boolean isHide) {
        if (isHide) {
            getSupportActionBar().hide();
        } else {
            getSupportActionBar().show();
        }
    }

    /**
     * Back goes up one level. In selection mode, folder detail clears its selection first. Photo
     * detail returns to folder detail and is removed, so the next showPhotoDetail builds a new
     * one. From the folder list the activity finishes.
     */
    public void onBack(View view) {
        // isVisible is true only for an added, non-hidden fragment whose view is attached, so the
        // hidden levels are skipped and the shown one decides the step.
        if (mFolderDetailFragment != null && mFolderDetailFragment.isVisible()) {
            if (mFolderDetailFragment.isLongClickMode()) {
                mFolderDetailFragment.onBack();
            } else {
                switchFragment(mFolderDetailFragment, mFolderListFragment);
            }
        } else if (mPhotoDetailFragment != null && mPhotoDetailFragment.isVisible()) {
            // Showing folder detail again fires its onHiddenChanged(false), which reloads the
            // folder from the media store.
            switchFragment(mPhotoDetailFragment, mFolderDetailFragment);
            getFragmentManager().beginTransaction().remove(mPhotoDetailFragment).commitAllowingStateLoss();
            mPhotoDetailFragment = null;
        } else if (mFolderListFragment != null && mFolderListFragment.isVisible()) {
            // Opened from a notification, so MainActivity is started before finishing; CLEAR_TOP
            // closes activities above an existing MainActivity in the task.
            if("gallery_notification".equals(mGalleryFrom)) {
                Intent mainIntent=new Intent(GalleryActivity.this,MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
            }
            finish();
        }else {
            // Nothing is visible yet; the gallery exits the same way as from the folder list.
            if("gallery_notification".equals(mGalleryFrom)) {
                Intent mainIntent=new Intent(GalleryActivity.this,MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the key never finishes the activity directly; onBack decides
        // when to finish.
        onBack(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        try {
            mGalleryFrom = getIntent().getStringExtra("gallery_from");
            if (!mGalleryFrom.equals("")) {
                if (mGalleryFrom.equals("gallery_notification")) {
                    // Only a notification launch is logged, as a toolbar event with the gogallery
                    // parameter.
                    Map<String, String> params = new HashMap<>();
                    params.put("toolbar", "gogallery");
                    FlurryAgent.logEvent("toolbar", params);
                }
            }
        } catch (Exception e) {

        }
        Toolbar mToolBar = (Toolbar) findViewById(R.id.gallery_toolbar);
        mToolBar.setTitle(R.string.title_gallery);
        mToolBar.setNavigationIcon(R.drawable.mix_gallery_bottom_back_normal);
        setSupportActionBar(mToolBar);
        // The up arrow reports android.R.id.home to onOptionsItemSelected, which routes it into
        // the same back handling as the key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // All three levels are created now, but only the folder list is added and shown; the other
        // two are added on first use by switchFragment.
        mFolderListFragment = new GalleryFolderFragment();
        mFolderDetailFragment = new FolderDetailFragment();
        mPhotoDetailFragment = new GalleryDetailFragment();
        showFragment(mFolderListFragment);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // FLAG_DISMISS_KEYGUARD lets this window dismiss a non-secure keyguard when shown.
        final int bits = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        // Added to the flags, so FLAG_FULLSCREEN set above stays.
        winParams.flags |= bits;
        window.setAttributes(winParams);
        FlurryAgent.logEvent("GalleryActivity");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated; the toolbar offers only its navigation button.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showFolderDetail(PhotoFolderInfo folderInfo) {
        if (mFolderDetailFragment == null) {
            mFolderDetailFragment = new FolderDetailFragment();
        }
        // setData fills the fragment before it is shown and returns it, so its grid and the reload
        // in its onHiddenChanged use the chosen folder.
        switchFragment(mFolderListFragment, mFolderDetailFragment.setData(folderInfo));
    }

    @Override
    public void showPhotoDetail(List<PhotoInfo> photos, int index, final PhotoInfo curPhoto) {
        // A fresh detail fragment is built here after onBack has removed the previous one.
        if (mPhotoDetailFragment == null) {
            mPhotoDetailFragment = new GalleryDetailFragment();
        }
        switchFragment(mFolderDetailFragment, mPhotoDetailFragment.setData(photos, index));
    }

    public void updateToolbarTitle(int resId) {
        getSupportActionBar().setTitle(resId);
    }

    /**
     * Folder detail passes the folder name here, and in selection mode a selected/total count.
     */
    public void updateToolbarTitle(String curFolderName) {
        getSupportActionBar().setTitle(curFolderName);
    }
}
